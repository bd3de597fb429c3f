// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): the image loader choice (the system picker draws its own thumbnails).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO, GLIDE, UNIVERSAL, FRESCO
}
