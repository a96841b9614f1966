/* Part of the backend stand-in (see BackendServer): the endpoints of the topics. */
package backend;

import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class TopicRoutes {
    private TopicRoutes() {
    }

    /** Banner colours, one a topic in turn: plain solid placeholders that tell the rows apart. */
    private static final int[] COLOURS = {0x2E7D32, 0x1565C0, 0xEF6C00, 0x6A1B9A, 0x00838F, 0xC62828};

    static void register(BackendServer s) {
        // GET on the topics host, no query: every topic as ProjectBean reads it (image, url)
        s.route("Air_Social/v1/obtain_specialtopic", r -> {
            JsonArray topics = s.array("topics");
            JsonArray data = new JsonArray();
            for (int i = 0; i < topics.size(); i++) {
                JsonObject t = topics.get(i).getAsJsonObject();
                // its banner and page, made once
                if (!s.files.containsKey(text(t, "image"))) {
                    s.files.put(text(t, "image"), banner(COLOURS[i % COLOURS.length]));
                    s.files.put(text(t, "page"), page(text(t, "title"), text(t, "body")));
                }
                JsonObject row = new JsonObject();
                row.addProperty("image", s.fileUrl(text(t, "image")));
                row.addProperty("url", s.fileUrl(text(t, "page")));
                data.add(row);
            }
            JsonObject out = BackendServer.ok();
            out.add("data", data);
            return out;
        });
    }

    /** A 320x160 PNG of one solid colour. */
    private static byte[] banner(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The topic's page: its title and body as a small HTML document. */
    private static byte[] page(String title, String body) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title) + "</title></head>\n"
                + "<body><h1>" + escape(title) + "</h1>\n<p>" + escape(body) + "</p></body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
