// Stand-in for Instagram's servers, used by the tests and by the README's start: answers Instagram's API from a data folder.
package instagram;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class InstagramServer {
  private static final String CDN = "https://scontent.cdninstagram.com/media/", PORT = "instagram.stub.port",
      JSON = "application/json; charset=utf-8";
  private static final Pattern ROUTE = Pattern.compile("/api/v1/users/(\\d+)/info/?|/api/v1/feed/reels_tray/?"
      + "|/api/v1/feed/user/(\\d+)/reel_media/?|/(?:p|reel|tv)/([^/]+)/?|/([^/]+)/?");
  private static boolean routed;
  private final HttpServer server;
  private final Path data;

  private InstagramServer(File dir, int port) throws IOException {
    data = dir.toPath().toAbsolutePath().normalize();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::serve);
    server.start();
  }

  public static InstagramServer start(File dataDir, int port) throws IOException { return new InstagramServer(dataDir, port); }
  public int port() { return server.getAddress().getPort(); }
  public void stop() { server.stop(0); }

  public static void main(String[] a) throws IOException {
    System.out.println("Instagram stand-in: http://127.0.0.1:" + start(new File(a[0]), Integer.parseInt(a[1])).port() + "/");
  }

  // The port is a system property, shared by every copy of this class (each Robolectric sandbox loads one).
  public void routeHere() {
    System.setProperty(PORT, String.valueOf(port()));
    try {
      synchronized (InstagramServer.class) {
        if (!routed) {
          routed = true;
          Route h = new Route(new URL("http://localhost/")), s = new Route(new URL("https://localhost/"));
          try { URL.setURLStreamHandlerFactory(p -> p.equals("http") ? h : p.equals("https") ? s : null); }
          catch (Error alreadySet) { } // by this class in another loader (or by someone else: checked below)
        }
      }
      if (!"127.0.0.1".equals(new URL("https://i.instagram.com/").openConnection().getURL().getHost()))
        throw new IllegalStateException("another URLStreamHandlerFactory is installed");
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  private static final class Route extends URLStreamHandler {
    private final URL base; // made before the factory existed: holds the JDK's handler
    Route(URL base) { this.base = base; }
    @Override protected int getDefaultPort() { return base.getDefaultPort(); }
    @Override protected URLConnection openConnection(URL u) throws IOException { return openConnection(u, null); }
    @Override protected URLConnection openConnection(URL u, Proxy p) throws IOException {
      String port = System.getProperty(PORT);
      if (port != null && u.getHost().toLowerCase(Locale.ROOT).matches("(.+\\.)?(cdn)?instagram\\.com\\.?"))
        return new URL("http://127.0.0.1:" + port + u.getFile()).openConnection();
      URL t = new URL(base, u.toExternalForm());
      return p == null ? t.openConnection() : t.openConnection(p);
    }
  }

  private void serve(HttpExchange x) throws IOException {
    try {
      String path = x.getRequestURI().getPath();
      Matcher m = ROUTE.matcher(path);
      Map<String, String> c = new HashMap<>();
      for (String h : x.getRequestHeaders().getOrDefault("Cookie", List.of()))
        for (String kv : h.split(";"))
          if (kv.indexOf('=') > 0) c.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
      if (path.contains("..")) fail(x, 404, "not_found");
      else if (path.startsWith("/media/")) {
        Path f = data.resolve(path.substring(7)).normalize();
        if (f.startsWith(data) && Files.isRegularFile(f))
          send(x, 200, video(f) ? "video/mp4" : "image/jpeg", Files.readAllBytes(f));
        else fail(x, 404, "not_found");
      } else if (!m.matches()) fail(x, 404, "not_found");
      else if (c.getOrDefault("sessionid", "").isEmpty()) fail(x, 403, "login_required");
      else {
        // Reaching here takes only a non-empty sessionid cookie, whose value this stub never
        // checks. Instagram, by contrast, refuses a session it did not issue.
        String json = m.group(1) != null ? info(m.group(1)) : m.group(2) != null ? reel(m.group(2))
            : m.group(3) != null ? post(m.group(3)) : m.group(4) != null ? profile(m.group(4)) : tray(c.get("ds_user_id"));
        if (json == null) fail(x, 404, "not_found");
        else send(x, 200, JSON, json.getBytes(UTF_8));
      }
    } catch (Exception e) {
      e.printStackTrace();
      fail(x, 500, String.valueOf(e));
    } finally { x.close(); }
  }

  private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(code, b.length > 0 ? b.length : -1);
    x.getResponseBody().write(b);
  }

  private static void fail(HttpExchange x, int code, String msg) throws IOException {
    send(x, code, JSON, ("{\"status\":\"fail\",\"message\":" + q(msg) + "}").getBytes(UTF_8));
  }

  private String info(String pk) throws IOException {
    Path u = byPk(pk);
    return u == null ? null : "{\"status\":\"ok\",\"user\":{" + user(u, "profile_pic_url") + "}}";
  }

  private String tray(String me) throws IOException {
    StringJoiner j = new StringJoiner(",", "{\"status\":\"ok\",\"tray\":[", "]}");
    for (Path u : users())
      if (!pk(u).equals(me) && !media(u.resolve("stories")).isEmpty())
        j.add("{\"id\":" + pk(u) + ",\"user\":{" + user(u, "profile_pic_url") + "}}");
    return j.toString();
  }

  private String reel(String pk) throws IOException {
    Path u = byPk(pk);
    if (u == null) return null;
    StringJoiner j = new StringJoiner(",", "{\"status\":\"ok\",\"items\":[", "]}");
    for (Path f : media(u.resolve("stories"))) {
      String url = url(f), img = "\"image_versions2\":{\"candidates\":[{\"url\":" + url + "}]}";
      j.add(video(f) ? "{\"media_type\":2," + img + ",\"video_versions\":[{\"url\":" + url + "}]}" : "{\"media_type\":1," + img + "}");
    }
    return j.toString();
  }

  private String post(String code) throws IOException {
    for (Path u : users()) {
      Path d = u.resolve("posts").resolve(code), c = d.resolve("caption.txt");
      List<Path> m = media(d);
      if (m.isEmpty()) continue;
      String s = "{\"graphql\":{\"shortcode_media\":{\"shortcode\":" + q(code) + "," + node(m.get(0))
          + ",\"owner\":{" + user(u, "profile_pic_url") + "},\"edge_media_to_caption\":{\"edges\":["
          + (Files.isRegularFile(c) ? "{\"node\":{\"text\":" + q(Files.readString(c).trim()) + "}}" : "") + "]}";
      if (m.size() > 1)
        s += ",\"edge_sidecar_to_children\":{\"edges\":["
            + m.stream().map(f -> "{\"node\":{" + node(f) + "}}").collect(Collectors.joining(",")) + "]}";
      return s + "}}}";
    }
    return null;
  }

  private String profile(String name) throws IOException {
    Path u = data.resolve(name);
    return isUser(u) ? "{\"graphql\":{\"user\":{" + user(u, "profile_pic_url_hd") + "}}}" : null;
  }

  private String node(Path f) {
    String u = url(f);
    return "\"is_video\":" + video(f) + ",\"display_url\":" + u + (video(f) ? ",\"video_url\":" + u : "");
  }

  private String user(Path u, String picKey) throws IOException {
    return "\"pk\":" + Long.parseLong(pk(u)) + ",\"username\":" + q(u.getFileName().toString()) + ",\"full_name\":"
        + q(props(u).getProperty("full_name", "")) + ",\"" + picKey + "\":" + url(u.resolve("profile.jpg"));
  }

  private static boolean isUser(Path u) { return Files.isRegularFile(u.resolve("user.properties")); }
  private static boolean video(Path f) { return f.toString().endsWith(".mp4"); }
  private String url(Path f) { return q(CDN + data.relativize(f).toString().replace(File.separatorChar, '/')); }
  private static String pk(Path u) throws IOException { return props(u).getProperty("pk", "").trim(); }

  private static Properties props(Path u) throws IOException {
    Properties p = new Properties();
    try (Reader r = Files.newBufferedReader(u.resolve("user.properties"))) { p.load(r); }
    return p;
  }

  private Path byPk(String pk) throws IOException {
    for (Path u : users()) if (pk(u).equals(pk)) return u;
    return null;
  }

  private List<Path> users() throws IOException { return list(data, InstagramServer::isUser); }
  private static List<Path> media(Path dir) throws IOException { return list(dir, f -> f.toString().matches(".*\\.(jpg|mp4)")); }

  private static List<Path> list(Path dir, Predicate<Path> keep) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) { return s.filter(keep).sorted().collect(Collectors.toList()); }
  }

  private static String q(String s) {
    StringBuilder b = new StringBuilder("\"");
    for (char ch : s.toCharArray())
      if (ch == '"' || ch == '\\') b.append('\\').append(ch);
      else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
      else b.append(ch);
    return b.append('"').toString();
  }
}
