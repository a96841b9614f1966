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

    /** Rows of a page when the caller asks for a page without saying its size. */
    private static final int PAGE_SIZE = 10;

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
        // GET on the topics host, query: optional page (from 1) and page_size / pagesize / size
        s.route("Air_Social/v1/obtain_specialtopic", r -> {
            JsonArray topics = s.array("topics");
            int from = 0;
            int to = topics.size();
            String page = r.get("page");
            if (page != null && !page.isEmpty()) {
                int size = number(first(r, "page_size", "pagesize", "pageSize", "size", "rows"), PAGE_SIZE);
                from = Math.max(0, (number(page, 1) - 1) * size);
                to = Math.min(topics.size(), from + size);
            }
            JsonArray data = new JsonArray();
            for (int i = from; i < to; i++) {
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

    private static String first(BackendServer.Request r, String... keys) {
        for (String k : keys) {
            if (r.get(k) != null && !r.get(k).isEmpty()) {
                return r.get(k);
            }
        }
        return null;
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Math.max(1, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
