// Stand-in for image-chooser-library (com.kbeanie.imagechooser.api): told the chosen image (or the error), off the main thread.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
