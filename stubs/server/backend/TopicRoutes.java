/* Part of the backend stand-in (see BackendServer): the endpoints of the topics job (P1). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        JsonArray seeded = s.array("topics");
        try {
            for (int i = 0; i < seeded.size(); i++) {
                files(s, i, seeded.get(i).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // GET on the topics host, no query: every topic
        s.route("Air_Social/v1/obtain_specialtopic", r -> {
            JsonArray topics = s.array("topics");
            JsonArray data = new JsonArray();
            for (int i = 0; i < topics.size(); i++) {
                JsonObject t = topics.get(i).getAsJsonObject();
                String[] names = files(s, i, t);
                JsonObject row = new JsonObject();
                row.addProperty("id", text(t, "id"));
                row.addProperty("title", text(t, "title"));
                row.addProperty("image", s.fileUrl(names[0]));
                row.addProperty("url", s.fileUrl(names[1]));
                data.add(row);
            }
            JsonObject out = BackendServer.ok();
            out.add("data", data);
            return out;
        });
    }

    /** Serves the topic's banner and page (made once); answers their file names. */
    private static String[] files(BackendServer s, int index, JsonObject t) throws IOException {
        String id = text(t, "id");
        String image = t.has("image") ? text(t, "image") : "topic" + id + ".png";
        String page = t.has("page") ? text(t, "page") : "topic" + id + ".html";
        if (!s.files.containsKey(image)) {
            s.files.put(image, banner(COLOURS[index % COLOURS.length]));
        }
        if (!s.files.containsKey(page)) {
            s.files.put(page, page(text(t, "title"), text(t, "body")));
        }
        return new String[] {image, page};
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

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
