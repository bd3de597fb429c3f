// Stand-in for the app's server: the live-class SDK's resource site, which serves a finished class as the zip an
// offline download unzips (<roomId>.zip: config.json, playback_mb_1.json DES-encrypted with the client key,
// playback_mb_2.json, the class audio and the PPT pages), built from the rooms of seed/live.json.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class LiveRoutes implements Routes {

    private static final String RESOURCE_HOST = "resource-android.classroom.example";
    private static final Color[] SLIDE_COLORS = {new Color(0x2e7d32), new Color(0x1565c0), new Color(0xc62828)};

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.route("GET", RESOURCE_HOST, "/{file}", this::classZip);
    }

    /** GET /<roomId>.zip: the whole class; 404 for a room that doesn't exist. */
    private Reply classZip(Req r) throws Exception {
        String file = r.vars.get("file");
        JsonObject room = file.endsWith(".zip") ? state.row("liveRooms", file.substring(0, file.length() - 4)) : null;
        if (room == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String id = room.get("id").getAsString();
        long start = room.get("startTime").getAsLong();
        long end = room.get("endTime").getAsLong();
        String audio = "audio_" + id + "_" + start + "_0_" + end;

        JsonArray events = new JsonArray();
        for (JsonElement e : room.getAsJsonArray("events")) {
            JsonObject in = e.getAsJsonObject();
            long at = start + in.get("at").getAsLong();
            JsonArray args = in.getAsJsonArray("arguments").deepCopy();
            if ("clientPublicChat".equals(in.get("type").getAsString())) {
                args.get(0).getAsJsonObject().addProperty("timestamp", at);
            }
            events.add(Json.obj("type", in.get("type").getAsString(), "recordTime", at, "arguments", args));
        }
        String playback = Json.obj("audios", Json.arr(java.util.Collections.singletonList(audio + ".mp3")),
                "offlineVideo", "", "events", events).toString();
        int cut = playback.length() / 2;

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            put(zip, id + "/config.json", Json.obj("playStartTime", start, "playEndTime", end).toString().getBytes(StandardCharsets.UTF_8));
            put(zip, id + "/playback_mb_1.json", encrypt(playback.substring(0, cut)).getBytes(StandardCharsets.UTF_8));
            put(zip, id + "/playback_mb_2.json", playback.substring(cut).getBytes(StandardCharsets.UTF_8));
            put(zip, id + "/" + audio + ".amr", silentAmr((int) ((end - start) / 20)));
            JsonObject slides = room.getAsJsonObject("slides");
            for (int page = 1; page <= slides.get("count").getAsInt(); page++) {
                put(zip, id + "/" + slides.get("uuid").getAsString() + "/slide-" + page + ".jpg", slide(page));
            }
        }
        return Reply.bytes(zipped.toByteArray(), "application/zip");
    }

    /** DES/ECB/PKCS5 with the client's key, Base64: what the SDK's EncryptUtils.decryptDES reads back. */
    private String encrypt(String text) throws Exception {
        byte[] key = Json.str(state.object("liveClient"), "desKey", "").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** An AMR-NB file of frames carrying no speech (20 ms each). */
    private static byte[] silentAmr(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        out.write(header, 0, header.length);
        for (int i = 0; i < frames; i++) {
            out.write(0x7C);
        }
        return out.toByteArray();
    }

    /** One PPT page: a plain coloured page per number, so the pages tell apart. */
    private static byte[] slide(int page) throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(SLIDE_COLORS[(page - 1) % SLIDE_COLORS.length]);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
