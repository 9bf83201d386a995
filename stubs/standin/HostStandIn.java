// Stand-in for the two remote hosts that the app reads, on this machine: the file host of the
// category JSON and the exit dialog's images, and archive.org's metadata. It serves the files of a
// data folder as they are, but for "{host}" in a .json file, which becomes its own host and port so
// that the images' addresses reach it. /metadata/<item> answers from the folder <item>: d1 (this
// host), dir (the folder's path here) and files (each file's name and format).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class HostStandIn {
    /**
     * Starts serving the data folder on the given port of this machine, 0 for a free one.
     */
    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String host = exchange.getRequestHeaders().getFirst("Host");
                byte[] body = null;
                if (path.startsWith("/metadata/")) {
                    File item = new File(data, path.substring("/metadata/".length()));
                    if (item.isDirectory()) {
                        body = metadata(item, host).getBytes(StandardCharsets.UTF_8);
                    }
                } else if (new File(data, path).isFile()) {
                    body = Files.readAllBytes(new File(data, path).toPath());
                    if (path.endsWith(".json")) {
                        body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
                    }
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String metadata(File item, String host) {
        StringBuilder files = new StringBuilder();
        String[] names = item.list();
        Arrays.sort(names);
        for (String name : names) {
            // Uses the upper-cased extension, such as "MP3" for a.mp3; archive.org gives its own
            // format names instead, such as "VBR MP3".
            String format = name.substring(name.lastIndexOf('.') + 1).toUpperCase();
            files.append(files.length() == 0 ? "" : ",")
                    .append("{\"name\":\"").append(name).append("\",\"format\":\"").append(format).append("\"}");
        }
        return "{\"d1\":\"" + host + "\",\"dir\":\"/" + item.getName() + "\",\"files\":[" + files + "]}";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        start(port, data);
        System.out.println("-Dbelitanah.kategoriUrl=http://localhost:" + port + "/kategori.json"
                + " -Dbelitanah.metadataUrl=http://localhost:" + port + "/metadata/");
    }
}
