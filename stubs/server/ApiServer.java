/*
 * ApiServer: a STAND-IN for the app's backend, which can't be had. One JDK-only program
 * (com.sun.net.httpserver) serving the calls the app's code makes, and only those, with state in
 * memory: client and user tokens (checked on each call that needs one), users and passwords, coins,
 * bought pictures, orders and payments, posts, notifications, check-ins, emails and feedback. It also
 * stands in for the Instagram pages the app reads in a WebView (under insta/), for a Sentry DSN's
 * store call, and answers every picture URL with a generated solid-colour JPEG.
 *
 *   java stubs/server/ApiServer.java [port]     default 8080, loopback only
 *   tests: ApiServer s = ApiServer.start(8080); ... s.stop();   start(0) takes a free port: s.port()
 *
 * Seed (SEED_* below): client credentials "1" / "captions-stand-in-secret"; captions demo user
 * demo / demo123 with 100 coins (new captions users start with 0); Instagram accounts demo / demo123,
 * sunny.days / sunny123, city.lights / city123, already backend users (their posts feed
 * api/posts/random), "demo" with 500 coins (new users start with 0). Another name logging in on the
 * Instagram login page gets a new Instagram account with generated posts.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import javax.imageio.ImageIO;

public class ApiServer {

  // ---- seed data
  public static final String CLIENT_ID = "1", CLIENT_SECRET = "captions-stand-in-secret";
  static final String APP = "Captions Likes", EMAIL = "service@support.example",
      MARKET = "market://details?id=com.prilelix.captionslikes",
      SHARE = "Captions, pictures and likes: " + MARKET;
  /** The Play product ids MyBillingImpl asks for all start with this. */
  static final String SKU = "com.storymarkrview.captionslike_";
  static final int PICTURE_PRICE = 15, IG_PAGE = 6, PER_PAGE = 10;
  /** Picture categories 30-37, each with pictures id = category * 100 + 1..6. */
  static final int FIRST_CATEGORY = 30, LAST_CATEGORY = 37, PICTURES_PER_CATEGORY = 6;
  static final String[][] SEED_CAPTIONS = {
    {"Love", "You are my today and all of my tomorrows.", "Home is wherever you are.", "Heart full."},
    {"Travel", "Collect moments, not things.", "Adventure awaits.", "Not all who wander are lost."},
    {"Food", "Good food, good mood.", "Life happens, coffee helps.", "Brunch is always a good idea."},
    {"Motivation", "Dream big, work hard.", "One step at a time.", "Make today count."}};
  /** Captions store: price (USD), coins, Play product id (after SKU). */
  static final String[][] SEED_DIAMONDS = {{"0.99", "100", "0.99"}, {"1.99", "250", "1.99"}, {"4.99", "700", "4.99"}, {"9.99", "1500", "9.99"}};
  /** Products: id|type|purchase_channel|is_subscription|quantity|price|Play product id (after SKU)|title. */
  static final String[] SEED_PRODUCTS = {
    "1|followers|coins|0|50|500||50 Followers", "2|followers|coins|0|100|900||100 Followers",
    "3|followers|coins|0|500|4000||500 Followers", "4|followers|coins|1|300|3000||10 Followers a day for 30 days",
    "5|followers|cash|0|20|0.99|follower_0.99|20 Followers",
    "6|followers|cash|0|50|1.99|follower_1.99|50 Followers",
    "7|followers|cash|0|150|4.99|follower_4.99|150 Followers",
    "8|likes|coins|0|50|200||50 Likes", "9|likes|coins|0|100|350||100 Likes", "10|likes|coins|0|500|1500||500 Likes",
    "11|likes|cash|0|100|0.99|like_0.99|100 Likes",
    "12|likes|cash|0|250|1.99|like_1.99|250 Likes",
    "13|comments|coins|0|5|300||5 Comments", "14|comments|coins|0|10|550||10 Comments",
    "15|views|coins|0|100|100||100 Views", "16|views|coins|0|500|400||500 Views",
    "17|coins|cash|0|100|0.99|0.99|100 Coins",
    "18|coins|cash|0|250|1.99|1.99|250 Coins",
    "19|coins|cash|0|700|4.99|4.99|700 Coins",
    "20|coins|cash|0|1500|9.99|9.99|1500 Coins"};
  /** Reward tasks (their ids are also their event ids): id|type|name|coins|times per day|redirect_url. */
  static final String[] SEED_EVENTS = {"1|daily_check_in|Daily check-in|10|1|", "2|watch_ads|Watch a video|5|10|",
    "3|like_posts|Like posts|3|0|", "4|rate_this_app|Rate us 5 stars|20|0|" + MARKET,
    "5|bind_email|Bind your email|30|0|", "6|download_apps|Install Photo Frames|50|0|market://details?id=com.example.photoframes"};
  /** Banner ads: id|position|product id, or "e" + event id. */
  static final String[] SEED_BANNERS = {"1|followers|3", "2|followers|e6", "3|likes|10", "4|comments|14", "5|views|16", "6|followers|6"};
  /** Instagram stand-in accounts: name|password|full name|biography|followers|following|posts|backend coins. */
  static final String[] SEED_INSTAGRAM = {"demo|demo123|Demo User|Captions and coffee.|120|80|9|500",
    "sunny.days|sunny123|Sunny Days|Chasing the light.|2400|310|5|0", "city.lights|city123|City Lights|Night walks.|880|150|4|0"};
  static final String[][] SEED_CLIENT_NOTES = {{"Welcome to Captions Likes", "Earn coins every day with the daily check-in."},
    {"New: like posts for coins", "Like other users' posts on the Earn page and get 3 coins for each."}};
  static final String[][] PAGES = {{"faq", "FAQ", "<h3>How do I get coins?</h3><p>Check in daily, watch a video, like posts or buy coins in the store.</p>"
    + "<h3>When will my order arrive?</h3><p>Orders start within a few minutes; see their state under Orders.</p>"},
    {"privacy", "Privacy policy", "<p>This stand-in keeps everything in memory only.</p>"}};

  // ---- state
  static final class Tok { final Integer uid; Tok(Integer u) { uid = u; } }
  static final class User {
    int id, followers, followings, media, coins, streak; boolean priv, verified, renamed;
    String fid, name, fullName, avatar, bio, email, jpush, created, updated, logged; LocalDate lastCheck;
    final Set<String> claimed = new HashSet<>(); final Map<String, Integer> perDay = new HashMap<>();
    final Map<Integer, Integer> likeBase = new HashMap<>();
  }
  static final class Post { int id, uid, likes, comments, views; String postId, code, fid, type, thumb, hd, link, taken, created, updated; }
  static final class Product { int id, qty; boolean sub; String type, channel, price, sku, title; }
  static final class Ev { int id, amount, perDay; String type, name, redirect; }
  static final class Order {
    int id, uid, qty, before; Product p; Post post; boolean logged;
    String sn, status = "unpaid", desc = "Waiting for payment", channel, created, updated, purchased, receipt;
  }
  static final class Note { String id, title, alert, created, readAt; int uid; }
  static final class PUser { int id, coins; String name, pass; final Set<Integer> bought = new HashSet<>(); }
  static final class Ig { String id, name, pass, fullName, bio; int followers, following; final List<IgPost> posts = new ArrayList<>(); }
  static final class IgPost { String id, code, owner; boolean video; int likes, comments, views; long taken; final Set<String> likers = new HashSet<>(); }
  static final class Fail extends RuntimeException { final int code; Fail(int c, String m) { super(m); code = c; } }
  record Resp(int code, String type, byte[] body, String location, String cookie) { }
  final class Rq {
    HttpExchange x; String m, path, base, token; byte[] raw; Tok tok; String[] g;
    final Map<String, String> p = new HashMap<>();
    String s(String k) { return p.get(k); }
  }

  final HttpServer http; final ExecutorService pool; final int port;
  final Map<String, Tok> tokens = new HashMap<>();
  final List<User> users = new ArrayList<>(); final List<Post> posts = new ArrayList<>();
  final List<Order> orders = new ArrayList<>(); final List<Note> notes = new ArrayList<>();
  final List<PUser> pusers = new ArrayList<>(); final Map<String, Ig> ig = new LinkedHashMap<>();
  final List<Product> products = new ArrayList<>(); final List<Ev> events = new ArrayList<>();
  final List<Obj> feedback = new ArrayList<>();
  final List<String> sentry = Collections.synchronizedList(new ArrayList<>());
  final Map<String, byte[]> images = new HashMap<>();
  final Random rnd = new Random();
  final String seeded = now();
  int nextUser = 1, nextPost = 1, nextOrder = 1, nextPUser = 1, nextIg = 1001, nextIgPost = 1000;

  // ---- start / stop
  public static void main(String[] args) throws Exception {
    ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("ApiServer (backend stand-in) on http://localhost:" + s.port() + "/");
    Thread.currentThread().join();
  }

  /** Starts a server on the loopback address; port 0 takes a free port. */
  public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

  public void stop() { http.stop(0); pool.shutdownNow(); }

  public int port() { return port; }

  /** The Sentry events received (decoded JSON when the body was gzip/deflate/base64, else raw). */
  public List<String> sentryEvents() { synchronized (sentry) { return new ArrayList<>(sentry); } }

  ApiServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "ApiServer"); t.setDaemon(true); return t; });
    http.setExecutor(pool);
    http.createContext("/", this::handle);
    this.port = http.getAddress().getPort();
    seed("http://localhost:" + this.port + "/");
    http.start();
  }

  void seed(String base) {
    for (String row : SEED_PRODUCTS) {
      String[] f = row.split("\\|", -1); Product p = new Product();
      p.id = Integer.parseInt(f[0]); p.type = f[1]; p.channel = f[2]; p.sub = f[3].equals("1");
      p.qty = Integer.parseInt(f[4]); p.price = f[5]; p.sku = f[6].isEmpty() ? "" : SKU + f[6]; p.title = f[7]; products.add(p);
    }
    for (String row : SEED_EVENTS) {
      String[] f = row.split("\\|", -1); Ev e = new Ev();
      e.id = Integer.parseInt(f[0]); e.type = f[1]; e.name = f[2]; e.amount = Integer.parseInt(f[3]);
      e.perDay = Integer.parseInt(f[4]); e.redirect = f[5]; events.add(e);
    }
    for (String[] n : SEED_CLIENT_NOTES) note(0, n[0], n[1]);
    PUser demo = new PUser(); demo.id = nextPUser++; demo.name = "demo"; demo.pass = "demo123"; demo.coins = 100; pusers.add(demo);
    for (String row : SEED_INSTAGRAM) {
      String[] f = row.split("\\|");
      Ig a = newIg(f[0], f[1], f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]), Integer.parseInt(f[6]));
      // as if the account had logged in before: the same import api/users does, from the same data
      Obj gu = igUser("window._sharedData = " + json(profileBlob(a, base, 0)) + ";");
      User u = importUser(gu); importPosts(u, gu, base, new Obj());
      u.coins = Integer.parseInt(f[7]);
    }
  }

  // ---- HTTP plumbing
  void handle(HttpExchange x) {
    try {
      Rq r = new Rq(); r.x = x; r.m = x.getRequestMethod();
      r.path = x.getRequestURI().getRawPath().replaceFirst("^/+", "");
      String host = x.getRequestHeaders().getFirst("Host");
      r.base = "http://" + (host == null ? "localhost:" + port : host) + "/";
      try (InputStream in = x.getRequestBody()) { r.raw = in.readAllBytes(); }
      form(r.p, x.getRequestURI().getRawQuery());
      String ct = x.getRequestHeaders().getFirst("Content-Type");
      if (ct == null || ct.contains("form-urlencoded")) form(r.p, new String(r.raw, StandardCharsets.UTF_8));
      String auth = x.getRequestHeaders().getFirst("Authorization");
      if (auth != null) {
        r.token = auth.trim().replaceFirst("(?i)^bearer\\s+", "").trim(); // MyBillingImpl sends no "Bearer "
        synchronized (this) { r.tok = tokens.get(r.token); }
      }
      Object out;
      synchronized (this) { out = route(r); }
      send(x, out instanceof Resp rs ? rs : jsonResp(200, out));
    } catch (Fail f) {
      send(x, jsonResp(f.code, m("message", f.getMessage(), "status_code", f.code)));
    } catch (IllegalArgumentException | ClassCastException | IndexOutOfBoundsException e) {
      send(x, jsonResp(422, m("message", "Unreadable request: " + e.getMessage(), "status_code", 422)));
    } catch (Exception e) {
      e.printStackTrace();
      send(x, jsonResp(500, m("message", "Server error: " + e, "status_code", 500)));
    } finally { x.close(); }
  }

  static void send(HttpExchange x, Resp r) {
    try {
      if (r.location() != null) x.getResponseHeaders().set("Location", r.location());
      if (r.cookie() != null) x.getResponseHeaders().add("Set-Cookie", r.cookie());
      if (r.type() != null) x.getResponseHeaders().set("Content-Type", r.type());
      x.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
      if (r.body().length > 0) x.getResponseBody().write(r.body());
    } catch (IOException ignored) { }
  }

  static Resp jsonResp(int code, Object o) { return resp(code, "application/json; charset=utf-8", json(o)); }
  static Resp resp(int code, String type, String body) { return new Resp(code, type, body.getBytes(StandardCharsets.UTF_8), null, null); }
  static Resp html(int code, String title, String body) {
    return resp(code, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
        + "</title><meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>");
  }
  static Resp redirect(String to, String cookie) { return new Resp(302, null, new byte[0], to, cookie); }
  static Resp notFound() { return html(404, "Not found", "<p>Sorry, this page isn't available.</p>"); }

  static void form(Map<String, String> into, String s) {
    if (s == null || s.isEmpty()) return;
    for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
      try { into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)); }
      catch (IllegalArgumentException ignored) { }
    }
  }

  boolean is(Rq r, String method, String re) {
    if (!r.m.equals(method)) return false;
    Matcher mt = Pattern.compile(re).matcher(r.path);
    if (!mt.matches()) return false;
    r.g = new String[mt.groupCount() + 1];
    for (int i = 0; i <= mt.groupCount(); i++) r.g[i] = mt.group(i);
    return true;
  }

  // ---- routes
  Object route(Rq r) throws IOException {
    if (is(r, "GET", "img/([\\w.-]+)\\.jpg")) return image(r.g[1]);
    if (r.path.startsWith("insta/")) return insta(r);
    if (is(r, "GET", "pages/(\\w+)/?")) return page(r.g[1]);
    if (is(r, "POST", "api/(\\d+)/store/?")) return sentryStore(r);
    if (is(r, "POST", "api/authorizations")) return authorize(r);
    if (is(r, "DELETE", "api/authorizations/current")) { user(r); tokens.remove(r.token); return ok("Logged out"); }
    if (is(r, "GET", "api/versions/([^/]+)")) { anyTok(r); return appInfo(r.base, r.g[1]); }
    // captions half (HttpConstantUtils.url*)
    if (is(r, "GET", "api/goods")) { anyTok(r); return goods(r); }
    if (is(r, "POST", "api/photo/register")) { anyTok(r); return photoRegister(r); }
    if (is(r, "POST", "api/photo/login")) { anyTok(r); return photoLogin(r); }
    if (is(r, "POST", "api/photo/users/(\\d+)/goods/(\\d+)")) { anyTok(r); return openImage(r); }
    // library half (URLHelper / HttpService)
    if (is(r, "POST", "api/users")) return postUser(r);
    if (is(r, "GET", "api/user")) return userJson(user(r));
    if (is(r, "POST", "api/user/emails")) { User u = user(r); u.email = email(r); return ok("Email bound"); }
    if (is(r, "GET", "api/products")) { anyTok(r); return productList(r); }
    if (is(r, "GET", "api/ads")) { anyTok(r); return ads(r); }
    if (is(r, "GET", "api/events/rewards")) return rewards(r);
    if (is(r, "GET", "api/events/daily-check-in")) { User u = user(r); return checkInJson(u, m("continuous_checked_times", streak(u), "checked_in_today", LocalDate.now().equals(u.lastCheck))); }
    if (is(r, "POST", "api/events/daily-check-in")) return checkIn(user(r));
    if (is(r, "POST", "api/events/watch-ads")) return watchAds(user(r));
    if (is(r, "POST", "api/events/rate-this-app")) return once(user(r), "rate_this_app", "rate", "Thanks for rating us");
    if (is(r, "POST", "api/events/bind-email")) return bindEmailEvent(r, user(r));
    if (is(r, "POST", "api/events/like-posts")) return likePost(r, user(r));
    if (is(r, "POST", "api/events/(\\d+)/download-apps")) return downloadApp(r, user(r));
    if (is(r, "POST", "api/feedback")) return postFeedback(r);
    if (is(r, "GET", "api/notifications/clients")) { anyTok(r); return paged(r, notesOf(0), 0); }
    if (is(r, "GET", "api/notifications")) return paged(r, notesOf(user(r).id), 0);
    if (is(r, "GET", "api/notifications/([\\w-]+)")) return noteDetail(r);
    if (is(r, "GET", "api/orders")) return orderList(r, user(r));
    if (is(r, "POST", "api/orders")) return createOrder(r, user(r));
    if (is(r, "GET", "api/orders/(\\d+)")) return orderJson(order(r, user(r)), r.base, incl(r.s("include")), false);
    if (is(r, "POST", "api/orders/(\\d+)/payments")) return coinPay(r, user(r));
    if (is(r, "POST", "api/payments/google-pay/notifications")) return googlePay(r, user(r));
    if (is(r, "GET", "api/posts/random")) return randomPost(r);
    if (is(r, "GET", "api/posts")) { User u = user(r); return paged(r, userPosts(u).stream().map(this::postJson).toList()); }
    if (is(r, "POST", "api/posts")) return syncPosts(r, user(r));
    if (is(r, "DELETE", "api/posts")) return keepPosts(r, user(r));
    throw new Fail(404, "Not found: " + r.m + " /" + r.path);
  }

  // ---- auth
  Tok anyTok(Rq r) { if (r.tok == null) throw new Fail(401, "Unauthenticated."); return r.tok; }

  User user(Rq r) {
    Tok t = anyTok(r);
    if (t.uid == null) throw new Fail(401, "Unauthenticated: this call needs a user token.");
    return userById(t.uid);
  }

  void client(Rq r) {
    if (!CLIENT_ID.equals(r.s("client_id")) || !CLIENT_SECRET.equals(r.s("client_secret")))
      throw new Fail(401, "Client authentication failed");
  }

  String newToken(Integer uid) { String t = hex(20); tokens.put(t, new Tok(uid)); return t; }

  /** Client credentials give an app token; with username (or user_id) of a user api/users made, a user token. */
  Object authorize(Rq r) {
    client(r);
    String name = r.s("username"), id = r.s("user_id");
    if (name == null && id == null) return m("access_token", newToken(null), "token_type", "Bearer", "expires_in", 86400);
    User u = need(first(users, x -> x.name.equals(name) || ("" + x.id).equals(id)), 401, "Unknown user: log in on the Instagram page and post it to api/users first");
    return m("access_token", newToken(u.id), "token_type", "Bearer", "expires_in", 86400, "refresh_token", hex(20));
  }

  // ---- app info
  Obj appInfo(String base, String version) {
    String start = base + "insta/accounts/login/", end = base + "insta/", regex = "window\\._sharedData = (\\{.*?\\});</script>";
    String[][] opt = {{"Orders", "orders", ""}, {"Subscribe", "subscribe", "Bind your email to hear about your orders."},
      {"Notifications", "notifications", ""}, {"FAQs", "faqs", ""}, {"Feedback", "feedback", ""}, {"Share", "share", ""},
      {"Contact us", "contact_us", ""}};
    List<Object> options = new ArrayList<>();
    for (int i = 0; i < opt.length; i++)
      options.add(m("id", i + 1, "client_id", 1, "name", opt[i][0], "icon_url", base + "img/option_" + opt[i][1] + ".jpg",
          "redirect_type", opt[i][1], "redirect_url", "", "value", opt[i][2]));
    Obj client = m("id", 1, "name", APP, "package_name", "com.prilelix.captionslikes", "platform", "android",
        "contact_email", EMAIL, "share_content", SHARE, "link", MARKET, "icons", m("data", List.of()), "options", m("data", options));
    Obj meta = m("privacy_policy_url", base + "pages/privacy", "term_of_service_url", base + "pages/privacy",
        "insta_start_url", start, "insta_end_url", end, "insta_regular", regex, "insta_split_start", "window._sharedData = ",
        "insta_split_end", ";</script>", "insta_login_type_old", false);
    return m("id", 1, "client_id", 1, "name", APP, "version", version, "description", APP, "download_link", MARKET,
        "maintenance_mode", false, "force_update", false, "created_at", seeded, "logo", base + "img/logo.jpg", "link", MARKET,
        "share_content", SHARE, "contact_email", EMAIL, "insta_start_url", start, "insta_end_url", end, "insta_regular", regex,
        "insta_login_type_old", false, "client", client, "meta", meta);
  }

  // ---- captions half
  Object goods(Rq r) {
    String type = r.s("type") == null ? "" : r.s("type").trim(); // the app sends "captions " with a space
    List<Object> data = new ArrayList<>();
    switch (type) {
      case "pictures" -> {
        int cat = toInt(r.s("category_id"), -1);
        if (cat < FIRST_CATEGORY || cat > LAST_CATEGORY) return m("code", 1, "message", "Unknown category", "data", data);
        PUser pu = puser(r.s("user_id"));
        for (int i = 1; i <= PICTURES_PER_CATEGORY; i++) {
          int id = cat * 100 + i;
          data.add(m("id", "" + id, "image_url", r.base + "img/pic_" + id + ".jpg", "icon_url", r.base + "img/pic_" + id + "_s.jpg",
              "purchased_by_this_user", pu != null && pu.bought.contains(id)));
        }
      }
      case "captions" -> {
        for (String[] c : SEED_CAPTIONS) data.add(m("title", c[0], "details", Arrays.asList(c).subList(1, c.length)));
      }
      case "diamonds" -> {
        for (String[] d : SEED_DIAMONDS) data.add(m("price", new BigDecimal(d[0]), "quantity", Integer.parseInt(d[1]), "third_product_id", SKU + d[2]));
      }
      default -> { return m("code", 1, "message", "Unknown type", "data", data); }
    }
    return m("code", 0, "message", "ok", "data", data);
  }

  PUser puser(String id) { return first(pusers, u -> ("" + u.id).equals(id)); }

  Obj puserJson(PUser u, String msg) {
    return m("code", 0, "message", msg, "id", "" + u.id, "name", u.name, "diamonds_num", u.coins);
  }

  Object photoRegister(Rq r) {
    String name = r.s("name") == null ? "" : r.s("name").trim(), pass = r.s("password");
    if (name.isEmpty() || pass == null || pass.isEmpty()) return m("code", 4, "message", "Name and password are required");
    if (pusers.stream().anyMatch(u -> u.name.equalsIgnoreCase(name))) return m("code", 3, "message", "The name has already been taken");
    PUser u = new PUser(); u.id = nextPUser++; u.name = name; u.pass = pass; pusers.add(u);
    return puserJson(u, "Register success");
  }

  Object photoLogin(Rq r) {
    String name = r.s("name") == null ? "" : r.s("name").trim();
    PUser u = first(pusers, x -> x.name.equalsIgnoreCase(name));
    if (u == null) return m("code", 2, "message", "User not found");
    if (!u.pass.equals(r.s("password"))) return m("code", 1, "message", "Wrong password");
    return puserJson(u, "Login success");
  }

  Object openImage(Rq r) {
    PUser u = puser(r.g[1]);
    int id = Integer.parseInt(r.g[2]), cat = id / 100, i = id % 100;
    if (u == null) return m("code", 2, "message", "User not found");
    if (cat < FIRST_CATEGORY || cat > LAST_CATEGORY || i < 1 || i > PICTURES_PER_CATEGORY) return m("code", 6, "message", "Picture not found");
    if (u.bought.contains(id)) return puserJson(u, "Already purchased");
    if (u.coins < PICTURE_PRICE) return m("code", 5, "message", "Not enough coins: " + PICTURE_PRICE + " needed", "diamonds_num", u.coins);
    u.coins -= PICTURE_PRICE; u.bought.add(id);
    return puserJson(u, "Purchased");
  }

  // ---- users and posts
  User userById(int id) { return need(first(users, u -> u.id == id), 401, "Unauthenticated."); }

  Obj userJson(User u) {
    int unread = (int) notes.stream().filter(n -> n.uid == u.id && n.readAt == null).count();
    return m("id", u.id, "name", u.name, "full_name", u.fullName, "avatar", u.avatar, "biography", u.bio, "bound_email", u.email != null,
        "fid", u.fid, "followers_count", u.followers, "followings_count", u.followings, "media_count", u.media,
        "last_logged_at", u.logged, "last_actived_at", u.updated, "created_at", u.created, "updated_at", u.updated,
        "name_has_changed", u.renamed, "is_verified", u.verified, "is_private", u.priv, "notification_count", unread,
        "account", m("id", u.id, "currency", "COIN", "amount", m("formatted", u.coins, "amount", u.coins, "currency", "COIN")));
  }

  /** POST api/users: body is the profile page's HTML; its window._sharedData carries the profile and first posts. */
  Object postUser(Rq r) {
    anyTok(r); client(r);
    Obj gu = igUser(r.s("body"));
    User u = importUser(gu);
    if (r.s("jpush_registration_id") != null) u.jpush = r.s("jpush_registration_id");
    Obj meta = new Obj();
    List<Post> first = importPosts(u, gu, r.base, meta);
    Obj out = userJson(u);
    out.put("posts", m("data", first.stream().map(this::postJson).toList()));
    out.put("meta", meta);
    return out;
  }

  Obj igUser(String html) {
    int i = html == null ? -1 : html.indexOf("window._sharedData = ");
    if (i < 0) throw bad("No profile data found in the page");
    try {
      Obj gu = obj(new JsonIn(html, i + 21).value(), "graphql", "user");
      if (gu.get("username") == null || gu.get("id") == null) throw new IllegalStateException();
      obj(gu, "edge_owner_to_timeline_media");
      return gu;
    } catch (RuntimeException e) { throw bad("The page's profile data could not be read"); }
  }

  User importUser(Obj gu) {
    String fid = str(gu.get("id")), name = str(gu.get("username")), now = now();
    User u = first(users, x -> x.fid.equals(fid));
    if (u == null) u = first(users, x -> x.name.equals(name));
    if (u == null) {
      u = new User(); u.id = nextUser++; u.fid = fid; u.name = name; u.created = now; users.add(u);
      note(u.id, "Welcome, @" + name, "Your account is ready. Check in every day for free coins.");
    }
    u.renamed |= !u.name.equals(name);
    u.name = name; u.fid = fid; u.fullName = str(gu.get("full_name")); u.bio = str(gu.get("biography"));
    u.avatar = str(gu.get("profile_pic_url")); u.priv = Boolean.TRUE.equals(gu.get("is_private")); u.verified = Boolean.TRUE.equals(gu.get("is_verified"));
    u.followers = num(gu, "edge_followed_by", "count"); u.followings = num(gu, "edge_follow", "count");
    u.media = num(gu, "edge_owner_to_timeline_media", "count"); u.logged = now; u.updated = now;
    return u;
  }

  /** Upserts the posts of one page (profile or next-posts page) and fills meta with has_next_page / next_page_url. */
  List<Post> importPosts(User u, Obj gu, String base, Obj meta) {
    Obj media = obj(gu, "edge_owner_to_timeline_media");
    List<Post> out = new ArrayList<>();
    for (Object e : (List<?>) media.getOrDefault("edges", List.of())) {
      Obj n = obj(e, "node");
      String pid = str(n.get("id")), now = now();
      Post p = first(posts, x -> x.uid == u.id && x.postId.equals(pid));
      if (p == null) { p = new Post(); p.id = nextPost++; p.uid = u.id; p.postId = pid; p.created = now; posts.add(p); }
      p.code = str(n.get("shortcode")); p.fid = u.fid; p.type = Boolean.TRUE.equals(n.get("is_video")) ? "video" : "image";
      p.likes = num(n, "edge_liked_by", "count"); p.comments = num(n, "edge_media_to_comment", "count"); p.views = num(n, "video_view_count");
      p.thumb = str(n.get("thumbnail_src")); p.hd = str(n.get("display_url")); p.link = base + "insta/p/" + p.code;
      p.taken = time(((Number) n.getOrDefault("taken_at_timestamp", 0L)).longValue()); p.updated = now;
      out.add(p);
    }
    Obj info = obj(media, "page_info");
    boolean next = Boolean.TRUE.equals(info.get("has_next_page"));
    meta.put("has_next_page", next);
    meta.put("next_page_url", next ? base + "insta/" + enc(u.name) + "/posts/?after=" + enc(str(info.get("end_cursor"))) : "");
    return out;
  }

  List<Post> userPosts(User u) {
    return posts.stream().filter(p -> p.uid == u.id).sorted(Comparator.comparing((Post p) -> p.taken).reversed()).toList();
  }

  Obj postJson(Post p) {
    return m("id", p.id, "post_id", p.postId, "short_code", p.code, "fid", p.fid, "user_id", p.uid, "likes_count", p.likes,
        "comments_count", p.comments, "link", p.link, "image_thumbnail_url", p.thumb, "image_thumbnail_url_hd", p.hd,
        "taken_at", p.taken, "type", p.type, "video_views", p.views, "created_at", p.created, "updated_at", p.updated);
  }

  /** POST api/posts: body is a next-posts page's HTML. */
  Object syncPosts(Rq r, User u) {
    Obj gu = igUser(r.s("body"));
    if (!u.name.equals(gu.get("username"))) throw bad("These posts belong to another account");
    Obj meta = new Obj();
    List<Post> ps = importPosts(u, gu, r.base, meta);
    return m("data", ps.stream().map(this::postJson).toList(), "meta", meta);
  }

  /** DELETE api/posts?post_ids=1,2,3, : the ids are the posts a sync found; the user's other posts are removed. */
  Object keepPosts(Rq r, User u) {
    if (r.s("post_ids") == null) throw bad("The post ids field is required.");
    Set<String> keep = new HashSet<>(Arrays.asList(r.s("post_ids").split("\\s*,\\s*")));
    int before = posts.size();
    posts.removeIf(p -> p.uid == u.id && !keep.contains("" + p.id));
    return ok((before - posts.size()) + " posts removed");
  }

  Object randomPost(Rq r) {
    Tok t = anyTok(r);
    User u = t.uid != null ? userById(t.uid) : null;
    int me = u != null ? u.id : toInt(r.s("user_id"), -1);
    List<Post> pool = posts.stream().filter(p -> p.uid != me && (u == null || !u.claimed.contains("like" + p.id))).toList();
    if (pool.isEmpty()) throw new Fail(404, "No posts to like right now, try again later");
    Post p = pool.get(rnd.nextInt(pool.size()));
    IgPost ip = igPost(p.code);
    if (u != null) u.likeBase.put(p.id, ip != null ? ip.likes : p.likes);
    Obj out = postJson(p);
    out.put("deleted_at", null); out.put("image_s3", p.hd); out.put("is_private", false);
    out.put("followed_count", userById(p.uid).followers); out.put("meta", m("coins", "" + (event("like_posts").amount)));
    return out;
  }

  // ---- products, ads, rewards
  Obj price(Product p, int qty) {
    if (p.channel.equals("coins")) { String a = "" + (Integer.parseInt(p.price) * qty); return m("currency", "COIN", "amount", a, "formatted", a); }
    String a = new BigDecimal(p.price).multiply(BigDecimal.valueOf(qty)).toPlainString();
    return m("currency", "USD", "amount", a, "formatted", "$" + a);
  }

  Obj productJson(Product p, String base) {
    Object drip = p.sub ? m("period", "30", "runs", "30", "interval", "1440", "quantity_per_run", "" + (p.qty / 30),
        "quantity_total", "" + p.qty, "quantity_per_day", "" + (p.qty / 30)) : null;
    String cur = p.channel.equals("coins") ? "COIN" : "USD";
    return m("id", p.id, "type", p.type, "platform", "android", "title", p.title,
        "description", "<b>" + p.title + "</b><br>Price: " + price(p, 1).get("formatted") + (cur.equals("COIN") ? " coins" : ""),
        "image_url", base + "img/product_" + p.type + ".jpg", "purchase_channel", p.channel,
        "quantity", p.qty, "third_product_id", p.sku, "currency", cur, "price", price(p, 1), "best_seller", p.id % 3 == 0, "on_sale", true,
        "discount", "0", "price_undiscounted", p.price, "is_subscription", p.sub, "drip_feed_options", drip);
  }

  Object productList(Rq r) {
    String type = r.s("type"), ch = r.s("purchase_channel"), pf = r.s("platform");
    boolean sub = "1".equals(r.s("is_subscription")) || "true".equals(r.s("is_subscription"));
    List<Object> data = new ArrayList<>();
    for (Product p : products)
      if ((type == null || type.equals(p.type)) && (ch == null || ch.equals(p.channel)) && (pf == null || pf.equals("android")) && p.sub == sub)
        data.add(productJson(p, r.base));
    return m("data", data);
  }

  Ev event(String type) { return first(events, e -> e.type.equals(type)); }

  Obj eventJson(Ev e, String base) {
    return m("id", "" + e.id, "client_id", 1, "name", e.name, "description", e.name + ": +" + e.amount + " coins", "type", e.type,
        "image_url", base + "img/event_" + e.type + ".jpg", "icon_url", base + "img/event_" + e.type + "_s.jpg",
        "redirect_url", e.redirect, "participate_times_per_user", e.perDay);
  }

  Object ads(Rq r) {
    boolean target = incl(r.s("include")).contains("target");
    List<Object> data = new ArrayList<>();
    if (r.s("type") == null || r.s("type").equals("banner"))
      for (String row : SEED_BANNERS) {
        String[] f = row.split("\\|");
        if (r.s("position") != null && !r.s("position").equals(f[1])) continue;
        boolean ev = f[2].startsWith("e");
        int tid = Integer.parseInt(ev ? f[2].substring(1) : f[2]);
        Ev e = ev ? first(events, x -> x.id == tid) : null;
        Product p = ev ? null : first(products, x -> x.id == tid);
        data.add(m("id", Integer.parseInt(f[0]), "client_id", 1, "name", ev ? e.name : p.title, "type", "banner",
            "description", ev ? e.name + ": +" + e.amount + " coins" : productJson(p, r.base).get("description"),
            "image_url", r.base + "img/banner_" + f[0] + ".jpg", "target_id", tid, "position", f[1],
            "target_type", ev ? "event" : "product", "redirect_url", ev ? e.redirect : "",
            "target", !ev && target ? productJson(p, r.base) : null, "event", ev ? eventJson(e, r.base) : null));
      }
    return m("data", data);
  }

  Object rewards(Rq r) {
    Tok t = anyTok(r);
    User u = t.uid != null ? userById(t.uid) : first(users, x -> ("" + x.id).equals(r.s("user_id")));
    List<Object> data = new ArrayList<>();
    for (Ev e : events) {
      if (u != null && (u.claimed.contains(e.type) || u.claimed.contains(e.type + e.id))) continue; // one-time rewards already taken
      String a = "" + e.amount;
      data.add(m("id", "" + e.id, "name", e.name, "icon_url", r.base + "img/event_" + e.type + "_s.jpg", "amount", a,
          "amount_min", a, "amount_max", a, "currency", "COIN", "fixed", true, "image_url", r.base + "img/event_" + e.type + ".jpg",
          "description", e.name + ": +" + a + " coins", "type", e.type, "redirect_url", e.redirect, "event", eventJson(e, r.base)));
    }
    return m("data", data);
  }

  // ---- coin events
  int streak(User u) {
    LocalDate d = LocalDate.now();
    return d.equals(u.lastCheck) || d.minusDays(1).equals(u.lastCheck) ? u.streak : 0;
  }

  Obj checkInJson(User u, Obj meta) {
    return m("amount", m("formatted", u.coins, "amount", u.coins, "currency", "COIN"), "meta", meta);
  }

  Object checkIn(User u) {
    LocalDate d = LocalDate.now();
    if (d.equals(u.lastCheck)) throw bad("You have already checked in today");
    u.streak = d.minusDays(1).equals(u.lastCheck) ? u.streak + 1 : 1; u.lastCheck = d;
    int a = event("daily_check_in").amount; u.coins += a;
    return ok("Checked in: day " + u.streak + ", +" + a + " coins");
  }

  Object watchAds(User u) {
    Ev e = event("watch_ads"); String key = "ads" + LocalDate.now();
    int n = u.perDay.getOrDefault(key, 0);
    if (n >= e.perDay) throw bad("You have watched " + e.perDay + " videos today, come back tomorrow");
    u.perDay.put(key, n + 1); u.coins += e.amount;
    return ok("+" + e.amount + " coins");
  }

  Object once(User u, String type, String what, String msg) {
    Ev e = event(type);
    if (!u.claimed.add(type)) throw bad("The " + what + " reward has already been claimed");
    u.coins += e.amount;
    return ok(msg + ": +" + e.amount + " coins");
  }

  String email(Rq r) {
    String e = r.s("email_address") != null ? r.s("email_address") : r.s("email");
    if (e == null || !e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("The email address must be a valid email address.");
    return e.trim();
  }

  Object bindEmailEvent(Rq r, User u) {
    String e = email(r);
    if (u.claimed.contains("bind_email")) throw bad("The email reward has already been claimed");
    u.email = e;
    return once(u, "bind_email", "email", "Email bound");
  }

  Object downloadApp(Rq r, User u) {
    int id = Integer.parseInt(r.g[1]);
    Ev e = need(first(events, x -> x.id == id && x.type.equals("download_apps")), 404, "No such app event");
    if (!u.claimed.add(e.type + e.id)) throw bad("The reward for this app has already been claimed");
    u.coins += e.amount;
    return userJson(u);
  }

  /** POST api/events/like-posts: pays once per post, when the post's Instagram like count rose since api/posts/random served it. */
  Object likePost(Rq r, User u) {
    int id = toInt(r.s("post_ids"), -1);
    Post p = need(first(posts, x -> x.id == id), 404, "Post not found");
    if (p.uid == u.id) throw bad("You can't earn coins on your own post");
    if (u.claimed.contains("like" + p.id)) throw bad("You have already claimed the coins for this post");
    Integer base = u.likeBase.get(p.id); IgPost ip = igPost(p.code);
    if (base == null || ip == null || ip.likes <= base) throw bad("You have not liked this post yet");
    u.claimed.add("like" + p.id);
    int a = event("like_posts").amount; u.coins += a;
    return checkInJson(u, m("coins", a, "continuous_checked_times", streak(u)));
  }

  Object postFeedback(Rq r) {
    Tok t = anyTok(r);
    String c = r.s("content");
    if (c == null || c.isBlank()) throw bad("The content field is required.");
    feedback.add(m("user_id", t.uid, "content", c, "email", r.s("email"), "created_at", now()));
    return ok("Thanks for your feedback");
  }

  // ---- notifications
  void note(int uid, String title, String alert) {
    Note n = new Note(); n.id = UUID.randomUUID().toString(); n.uid = uid; n.title = title; n.alert = alert; n.created = now(); notes.add(0, n);
  }

  List<Obj> notesOf(int uid) { return notes.stream().filter(n -> n.uid == uid).map(this::noteJson).toList(); }

  Obj noteJson(Note n) {
    return m("id", n.id, "type", n.uid == 0 ? "client" : "user", "notifiable_type", n.uid == 0 ? "client" : "user",
        "notifiable_id", n.uid == 0 ? 1 : n.uid, "read_at", n.readAt, "created_at", n.created, "updated_at", n.created,
        "data", m("title", n.title, "alert", n.alert,
            "extras", m("redirect_url", "", "callback_url", "", "type", "", "target_id", "", "target_type", "")));
  }

  Object noteDetail(Rq r) {
    Tok t = anyTok(r);
    Note n = need(first(notes, x -> x.id.equals(r.g[1]) && (x.uid == 0 || t.uid != null && x.uid == t.uid)), 404, "Notification not found");
    if (n.uid != 0 && n.readAt == null) n.readAt = now();
    return noteJson(n);
  }

  // ---- orders and payments
  Order order(Rq r, User u) {
    return need(first(orders, o -> ("" + o.id).equals(r.g[1]) && o.uid == u.id), 404, "Order not found");
  }

  Obj orderJson(Order o, String base, Set<String> inc, boolean list) {
    Obj out = m("id", o.id, "sn", o.sn, "user_id", o.uid, "client_id", 1, "product_id", o.p.id, "type", o.p.type,
        "purchase_channel", o.p.channel, "currency", price(o.p, 1).get("currency"), "amount", price(o.p, o.qty),
        "product_quantity", o.qty, "status", o.status, "status_description", o.desc, "payment_channel", o.channel,
        "post_id", o.post == null ? null : o.post.id, "purchased_at", o.purchased, "refunded_at", null,
        "created_at", o.created, "updated_at", o.updated);
    if (inc.contains("product")) out.put("product", productJson(o.p, base));
    if (inc.contains("post") && o.post != null) out.put("post", postJson(o.post));
    if (inc.contains("service_log") && o.logged) {
      int add = o.p.qty * o.qty;
      if (list) { // OrderListData keeps every service-log value as a string
        out.put("service_log", m("id", "" + o.id, "order_id", "" + o.id, "user_id", "" + o.uid, "add_count", "" + add,
            "add_finish_count", "0", "status", "processing", "add_count_before", "" + o.before));
      } else {
        List<Object> subs = new ArrayList<>();
        if (o.p.sub && inc.contains("service_log.sub_logs"))
          for (int i = 0; i < 30; i++)
            subs.add(m("user_id", o.uid, "order_id", o.id, "id", o.id * 100 + i, "add_count", add / 30, "add_finish_count", 0,
                "status", i == 0 ? "processing" : "pending", "add_count_before", null, "is_subscription", true,
                "created_at", o.purchased, "parent_log_id", o.id));
        out.put("service_log", m("id", o.id, "order_id", o.id, "user_id", o.uid, "add_count", add, "add_finish_count", 0,
            "status", "processing", "add_count_before", o.before, "is_subscription", o.p.sub, "sub_logs", m("data", subs)));
      }
    }
    return out;
  }

  /** GET api/orders: the user's paid orders, newest first, paged. */
  Object orderList(Rq r, User u) {
    Set<String> inc = incl(r.s("include"));
    List<Obj> all = new ArrayList<>();
    for (int i = orders.size() - 1; i >= 0; i--)
      if (orders.get(i).uid == u.id && orders.get(i).purchased != null) all.add(orderJson(orders.get(i), r.base, inc, true));
    return paged(r, all);
  }

  Object createOrder(Rq r, User u) {
    int pid = toInt(r.s("product_id"), -1), qty = toInt(r.s("product_quantity"), 1);
    Product p = need(first(products, x -> x.id == pid), 404, "Product not found");
    if (qty < 1) throw bad("The product quantity must be at least 1.");
    Post post = null;
    if (p.type.equals("likes") || p.type.equals("comments") || p.type.equals("views")) {
      int postId = toInt(r.s("post_id"), -1);
      post = need(first(posts, x -> x.id == postId && x.uid == u.id), 422, "Please choose one of your posts");
      if (p.type.equals("views") && !post.type.equals("video")) throw bad("Views can only be added to a video");
    }
    Order o = new Order(); o.id = nextOrder++; o.uid = u.id; o.p = p; o.qty = qty; o.post = post; o.created = o.updated = now();
    o.sn = "SN" + LocalDate.now().toString().replace("-", "") + String.format("%06d", o.id);
    orders.add(o);
    return orderJson(o, r.base, Set.of("product"), false);
  }

  void markPaid(Order o, String channel) {
    User u = userById(o.uid);
    o.channel = channel; o.purchased = o.updated = now();
    if (o.p.type.equals("coins")) {
      u.coins += o.p.qty * o.qty; o.status = "completed"; o.desc = "Coins added";
    } else {
      o.status = "paid"; o.desc = "Paid, being delivered"; o.logged = true;
      o.before = o.post == null ? u.followers : o.p.type.equals("likes") ? o.post.likes : o.p.type.equals("comments") ? o.post.comments : o.post.views;
    }
    note(u.id, "Order " + o.sn + " paid", o.p.title + ": " + o.desc + ".");
  }

  Object coinPay(Rq r, User u) {
    Order o = order(r, u);
    if (!"coin_pay".equals(r.s("payment_channel"))) throw bad("Unsupported payment channel");
    if (!o.status.equals("unpaid")) throw bad("The order has already been paid");
    if (!o.p.channel.equals("coins")) throw bad("This order must be paid with Google Play");
    int cost = Integer.parseInt(o.p.price) * o.qty;
    if (u.coins < cost) throw bad("Not enough coins: " + cost + " needed, " + u.coins + " available");
    u.coins -= cost;
    markPaid(o, "coin_pay");
    return orderJson(o, r.base, Set.of("product"), false);
  }

  /** Verifies a Play receipt against an order this server made (the order id rides in the receipt's obfuscated profile id). */
  Object googlePay(Rq r, User u) {
    Obj rc;
    try { rc = obj(new JsonIn(r.s("receipt"), 0).value()); } catch (RuntimeException e) { throw bad("Invalid receipt"); }
    String oid = str(rc.get("obfuscatedExternalProfileId"));
    if (oid.isEmpty()) oid = str(rc.get("developerPayload"));
    if (oid.isEmpty()) oid = str(r.s("order_id"));
    String id = oid, token = str(rc.get("purchaseToken"));
    Order o = need(first(orders, x -> ("" + x.id).equals(id) && x.uid == u.id), 404, "Order not found");
    if (token.isEmpty()) throw bad("The receipt has no purchase token");
    if (token.equals(o.receipt)) return m("status_code", 400002, "code", 400002, "message", "This receipt has already been verified");
    if (orders.stream().anyMatch(x -> token.equals(x.receipt))) throw bad("This receipt belongs to another order");
    if (!o.status.equals("unpaid")) throw bad("The order has already been paid");
    if (!o.p.channel.equals("cash")) throw bad("This order is paid with coins");
    if (!o.p.sku.equals(str(rc.get("productId")))) throw bad("The receipt is for another product");
    if (rc.get("purchaseState") instanceof Number n && n.intValue() != 0) throw bad("The purchase is not completed");
    o.receipt = token;
    markPaid(o, "google_pay");
    return m("status_code", 200, "code", 0, "message", "Payment verified", "order_id", o.id);
  }

  // ---- the Instagram stand-in
  Ig newIg(String name, String pass, String full, String bio, int followers, int following, int count) {
    Ig a = new Ig(); a.id = "" + (nextIg++); a.name = name; a.pass = pass; a.fullName = full; a.bio = bio;
    a.followers = followers; a.following = following;
    long now = System.currentTimeMillis() / 1000;
    for (int i = 0; i < count; i++) {
      IgPost p = new IgPost(); int n = nextIgPost++;
      p.id = "" + (2_000_000_000L + n); p.code = "B" + Integer.toString(n, 36).toUpperCase(); p.owner = name;
      p.video = i % 4 == 3; p.likes = 5 + (n * 37) % 200; p.comments = (n * 13) % 30; p.views = p.video ? 100 + (n * 71) % 900 : 0;
      p.taken = now - (i + 1) * 86400L;
      a.posts.add(p);
    }
    ig.put(name, a);
    return a;
  }

  IgPost igPost(String code) {
    for (Ig a : ig.values()) for (IgPost p : a.posts) if (p.code.equals(code)) return p;
    return null;
  }

  Obj nodeJson(IgPost p, String base) {
    return m("id", p.id, "shortcode", p.code, "is_video", p.video, "display_url", base + "img/ig_" + p.code + ".jpg",
        "thumbnail_src", base + "img/ig_" + p.code + "_s.jpg", "taken_at_timestamp", p.taken,
        "edge_liked_by", m("count", p.likes), "edge_media_to_comment", m("count", p.comments), "video_view_count", p.views);
  }

  /** The page's window._sharedData: the profile and one page of posts from index "from". */
  Obj profileBlob(Ig a, String base, int from) {
    List<Object> edges = new ArrayList<>();
    // Paging here is six posts at a time, and end_cursor is simply the index where the next page
    // starts. For example, 9 posts give indexes 0 to 5 with end_cursor "6", then 6 to 8 with
    // has_next_page false and end_cursor null. Instagram's end cursor is an opaque string instead.
    int to = Math.min(a.posts.size(), from + IG_PAGE);
    for (int i = from; i < to; i++) edges.add(m("node", nodeJson(a.posts.get(i), base)));
    Obj user = m("id", a.id, "username", a.name, "full_name", a.fullName, "biography", a.bio,
        "profile_pic_url", base + "img/avatar_" + a.name + ".jpg", "is_private", false, "is_verified", false,
        "edge_followed_by", m("count", a.followers), "edge_follow", m("count", a.following),
        "edge_owner_to_timeline_media", m("count", a.posts.size(),
            "page_info", m("has_next_page", to < a.posts.size(), "end_cursor", to < a.posts.size() ? "" + to : null), "edges", edges));
    return m("graphql", m("user", user));
  }

  Resp profilePage(Ig a, String base, int from) {
    String b = "<h1>@" + esc(a.name) + "</h1><p>" + esc(a.fullName) + ": " + a.posts.size() + " posts, " + a.followers + " followers</p>";
    int to = Math.min(a.posts.size(), from + IG_PAGE);
    for (IgPost p : a.posts.subList(from, to)) b += "<a href=\"/insta/p/" + p.code + "/\"><img width=\"100\" src=\"/img/ig_" + p.code + "_s.jpg\"></a>";
    if (to < a.posts.size()) b += "<p><a href=\"/insta/" + enc(a.name) + "/posts/?after=" + to + "\">More posts</a></p>";
    b += "<script type=\"text/javascript\">window._sharedData = " + json(profileBlob(a, base, from)) + ";</script>";
    return html(200, a.fullName + " (@" + a.name + ")", b);
  }

  Resp loginPage(String error) {
    return html(200, "Login", "<h1>Log in</h1>" + (error.isEmpty() ? "" : "<p id=\"error\">" + esc(error) + "</p>")
        + "<form method=\"post\" action=\"/insta/accounts/login/\"><input name=\"username\" placeholder=\"Username\">"
        + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button type=\"submit\">Log in</button></form>");
  }

  Object insta(Rq r) {
    if (is(r, "GET", "insta/accounts/login/?")) return loginPage("");
    if (is(r, "POST", "insta/accounts/login/?")) {
      String name = str(r.s("username")).trim(), pass = str(r.s("password"));
      if (!name.matches("[A-Za-z0-9._]{1,30}") || pass.isEmpty()) return loginPage("Enter your username and password.");
      Ig a = ig.get(name);
      // A name with no account gets one made on the spot with whatever password it brought, where
      // Instagram refuses an unknown username. Its follower, following and post counts come from
      // the name's hash code, so one name always gives the same counts. For example, the post
      // count is 3 plus the hash modulo 8, from 3 to 10.
      if (a == null) a = newIg(name, pass, name, "", 10 + Math.abs(name.hashCode()) % 500, 5 + Math.abs(name.hashCode()) % 200, 3 + Math.abs(name.hashCode()) % 8);
      else if (!a.pass.equals(pass)) return loginPage("Sorry, your password was incorrect.");
      // The only login state is this cookie holding the account name itself, not a session token
      // such as Instagram sets. The like route reads the liker from it.
      return redirect(r.base + "insta/" + enc(a.name) + "/", "insta_user=" + enc(a.name) + "; Path=/");
    }
    if (is(r, "GET", "insta/p/([\\w-]+)/?")) {
      IgPost p = igPost(r.g[1]);
      if (p == null) return notFound();
      if ("1".equals(r.s("__a"))) {
        Obj media = nodeJson(p, r.base);
        media.put("__typename", p.video ? "GraphVideo" : "GraphImage");
        media.put("edge_media_preview_like", m("count", p.likes, "edges", List.of()));
        media.put("owner", m("id", ig.get(p.owner).id, "username", p.owner, "is_verified", false, "is_private", false));
        return jsonResp(200, m("graphql", m("shortcode_media", media)));
      }
      return html(200, "Post by @" + p.owner, "<p>@" + esc(p.owner) + "</p><img width=\"320\" src=\"/img/ig_" + p.code + ".jpg\"><p id=\"likes\">"
          + p.likes + " likes</p><form method=\"post\" action=\"/insta/p/" + p.code + "/like/\"><button type=\"submit\">Like</button></form>");
    }
    if (is(r, "POST", "insta/p/([\\w-]+)/like/?")) {
      IgPost p = igPost(r.g[1]);
      if (p == null) return notFound();
      String who = cookie(r, "insta_user");
      if (who == null || !ig.containsKey(who)) return redirect(r.base + "insta/accounts/login/", null);
      // Each account adds at most one like to a post, and no route takes a like back, unlike
      // Instagram, which lets a like be removed.
      if (p.likers.add(who)) p.likes++;
      return redirect(r.base + "insta/p/" + p.code + "/", null);
    }
    if (is(r, "GET", "insta/([\\w.]+)/posts/?") || is(r, "GET", "insta/([\\w.]+)/?")) {
      Ig a = ig.get(r.g[1]);
      if (a == null) return notFound();
      return profilePage(a, r.base, r.path.contains("/posts") ? Math.max(0, toInt(r.s("after"), 0)) : 0);
    }
    throw new Fail(404, "Not found: /" + r.path);
  }

  static String cookie(Rq r, String name) {
    String c = r.x.getRequestHeaders().getFirst("Cookie");
    if (c != null) for (String kv : c.split(";\\s*")) if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
    return null;
  }

  // ---- pages, pictures, Sentry
  Object page(String name) {
    for (String[] p : PAGES) if (p[0].equals(name)) return html(200, p[1], "<h1>" + p[1] + "</h1>" + p[2]);
    return notFound();
  }

  Resp image(String name) throws IOException {
    byte[] b = images.get(name);
    if (b == null) {
      int size = name.endsWith("_s") ? 160 : 480;
      BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
      Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
          Color.HSBtoRGB(((name.endsWith("_s") ? name.substring(0, name.length() - 2) : name).hashCode() & 0xffff) / 65535f, 0.45f, 0.9f) & 0xffffff);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(img, "jpg", out);
      images.put(name, b = out.toByteArray());
    }
    return new Resp(200, "image/jpeg", b, null, null);
  }

  Object sentryStore(Rq r) {
    String auth = r.x.getRequestHeaders().getFirst("X-Sentry-Auth");
    // Any header or query value that carries sentry_key passes, whatever key or project id it has,
    // where Sentry turns away a key that does not belong to the project.
    if ((auth == null || !auth.contains("sentry_key=")) && r.s("sentry_key") == null) throw new Fail(401, "Missing X-Sentry-Auth");
    sentry.add(decodeEvent(r.raw));
    // The answer carries a fresh random id, not the event_id sent in the event, which Sentry
    // echoes back.
    return m("id", hex(16));
  }

  /** Plain JSON, gzip, or base64 of gzip/zlib, as Sentry clients send it; undecodable bodies are kept raw. */
  static String decodeEvent(byte[] b) {
    try {
      boolean gz = b.length > 1 && b[0] == 0x1f && (b[1] & 0xff) == 0x8b;
      if (!gz && b[0] != '{') { b = Base64.getMimeDecoder().decode(b); gz = b[0] == 0x1f; }
      if (gz) b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
      else if (b[0] != '{') b = new InflaterInputStream(new ByteArrayInputStream(b)).readAllBytes();
    } catch (IOException | RuntimeException ignored) { }
    return new String(b, StandardCharsets.UTF_8);
  }

  // ---- small helpers
  static <T> T first(Collection<T> c, java.util.function.Predicate<T> p) { for (T t : c) if (p.test(t)) return t; return null; }
  static <T> T need(T t, int code, String msg) { if (t == null) throw new Fail(code, msg); return t; }
  static Fail bad(String msg) { return new Fail(422, msg); }
  static Obj ok(String msg) { return m("status_code", 200, "message", msg); }

  /** A JSON object as built and read here. */
  static final class Obj extends LinkedHashMap<String, Object> { }

  static Obj m(Object... kv) {
    Obj out = new Obj();
    for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
    return out;
  }

  Obj paged(Rq r, List<Obj> all) { return paged(r, all, 1); }

  /** first: the number of the first page (1; 0 for the notification lists, whose callers count from 0). */
  Obj paged(Rq r, List<Obj> all, int first) {
    int total = all.size(), pages = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE), pg = Math.max(first, toInt(r.s("page"), first));
    List<Obj> data = all.subList(Math.min(total, (pg - first) * PER_PAGE), Math.min(total, (pg - first + 1) * PER_PAGE));
    return m("data", data, "meta", m("pagination", m("total", total, "count", data.size(), "per_page", PER_PAGE,
        "current_page", pg, "total_pages", pages, "links", m())));
  }

  static Set<String> incl(String s) { return s == null ? Set.of() : new HashSet<>(Arrays.asList(s.split("\\s*,\\s*"))); }
  static int toInt(String s, int def) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; } }
  static String str(Object o) { return o == null ? "" : o instanceof Double d && d == Math.rint(d) ? "" + d.longValue() : "" + o; }
  static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
  static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
  static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static String now() { return LocalDateTime.now().withNano(0).format(TS); }
  static String time(long epochSeconds) {
    return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault()).format(TS);
  }
  String hex(int bytes) { byte[] b = new byte[bytes]; rnd.nextBytes(b); return HexFormat.of().formatHex(b); }

  /** Walks JSON objects by key; throws ClassCastException/IllegalArgumentException when a step is not an object. */
  static Obj obj(Object o, String... path) {
    for (String k : path) o = ((Obj) o).get(k);
    if (o instanceof Obj j) return j;
    throw new IllegalArgumentException("not a JSON object");
  }

  static int num(Obj o, String... path) {
    Object v = o;
    for (String k : path) v = v instanceof Map<?, ?> mp ? mp.get(k) : null;
    return v instanceof Number n ? n.intValue() : 0;
  }

  /** A tiny JSON writer: Map, Collection, String, Number, Boolean, null. < > & are escaped so JSON can sit in HTML. */
  static String json(Object o) { StringBuilder b = new StringBuilder(); write(b, o); return b.toString(); }

  static void write(StringBuilder b, Object o) {
    if (o instanceof String s) {
      b.append('"');
      for (char c : s.toCharArray()) {
        if (c == '"' || c == '\\') b.append('\\').append(c);
        else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
        else b.append(c);
      }
      b.append('"');
    } else if (o instanceof Map<?, ?> mp) {
      b.append('{'); boolean first = true;
      for (Map.Entry<?, ?> e : mp.entrySet()) { if (!first) b.append(','); first = false; write(b, "" + e.getKey()); b.append(':'); write(b, e.getValue()); }
      b.append('}');
    } else if (o instanceof Collection<?> l) {
      b.append('['); boolean first = true;
      for (Object e : l) { if (!first) b.append(','); first = false; write(b, e); }
      b.append(']');
    } else if (o instanceof BigDecimal d) b.append(d.toPlainString());
    else b.append(o); // Number, Boolean, null
  }

  /** A tiny JSON reader from a position in a string: objects, arrays, strings, numbers (Long or Double), true/false/null. */
  static final class JsonIn {
    final String s; int i;
    JsonIn(String s, int i) { if (s == null) throw new IllegalArgumentException("no JSON"); this.s = s; this.i = i; }
    char peek() { while (Character.isWhitespace(s.charAt(i))) i++; return s.charAt(i); }
    void expect(char c) { if (peek() != c) throw new IllegalArgumentException("expected " + c + " at " + i); i++; }
    Object value() {
      char c = peek();
      if (c == '{') {
        Obj o = new Obj(); i++;
        if (peek() == '}') { i++; return o; }
        do { String k = string(); expect(':'); o.put(k, value()); } while (peek() == ',' && ++i > 0);
        expect('}'); return o;
      }
      if (c == '[') {
        List<Object> l = new ArrayList<>(); i++;
        if (peek() == ']') { i++; return l; }
        do l.add(value()); while (peek() == ',' && ++i > 0);
        expect(']'); return l;
      }
      if (c == '"') return string();
      for (String w : new String[]{"true", "false", "null"})
        if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w.equals("true")); }
      int st = i;
      while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
      String n = s.substring(st, i);
      if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + st);
      return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }
    String string() {
      expect('"'); StringBuilder b = new StringBuilder();
      for (char c; (c = s.charAt(i++)) != '"'; ) {
        if (c != '\\') { b.append(c); continue; }
        char e = s.charAt(i++);
        switch (e) {
          case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r');
          case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
          case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
          default -> b.append(e);
        }
      }
      return b.toString();
    }
  }
}
