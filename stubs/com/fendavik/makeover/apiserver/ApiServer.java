/* Stand-in for the app's API server: a local HTTP server that answers the app's API calls from JSON files. */
package com.fendavik.makeover.apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small working stand-in of the app's API server, for trying the app and for tests. It listens
 * on 127.0.0.1 only and answers the paths the app's request classes call, from the JSON files of
 * a data folder (stubs/apiserver-data). Replies use the envelope {"code":0,"data":...}; where a
 * caller parses the whole reply into its bean, the bean's fields stand at the top level.
 * <p>
 * The text "{base}" in data values is replaced by the address the client used
 * (e.g. http://127.0.0.1:8089), so download and image urls point back at this server. Posted
 * feedback, uploads and analyses are kept in memory and returned by the matching reads. Material
 * zips are built at start from the data folder: every folder under zips/ becomes
 * /files/&lt;folder&gt;.zip, and each material, try-on product and try-colour material gets a zip
 * holding its configuration.plist (from templates/configuration.plist; a product's zip one for each
 * colour and shape). /img/RRGGBB.png answers a small PNG of that colour.
 * <p>
 * Start: {@code java -cp target/classes com.fendavik.makeover.apiserver.ApiServer [port] [dataDir]}
 * and point the app at it with the system property makeup.api.base (or the preference api_base of
 * "api_environment"), e.g. http://127.0.0.1:8089/.
 */
public final class ApiServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA_DIR = "stubs/apiserver-data";

    private static final int PAGE_SIZE = 2;
    private static final int CHAT_PAGE_SIZE = 20;

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final String fallbackBase;
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    // Posted data, kept in memory.
    private final List<Map<String, Object>> chats = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> uploads = new ArrayList<Map<String, Object>>();
    private final Map<String, byte[]> uploadedPictures = new ConcurrentHashMap<String, byte[]>();
    private final List<Map<String, Object>> analyses = new ArrayList<Map<String, Object>>();
    private final List<String> guidSyncs = new ArrayList<String>();
    private final AtomicLong sequence = new AtomicLong(1);
    /** Print one line per request (on when started from the command line). */
    private volatile boolean verbose;

    private ApiServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        if (!new File(dataDir, "theme_categories.json").isFile()) {
            throw new IOException("not an API data folder: " + dataDir.getAbsolutePath());
        }
        buildZips();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        fallbackBase = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port    port to listen on; 0 picks a free one (see {@link #getPort()})
     * @param dataDir folder with the JSON data (stubs/apiserver-data)
     */
    public static ApiServer start(int port, File dataDir) throws IOException {
        return new ApiServer(port, dataDir);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Address for the app's makeup.api.base setting, e.g. "http://127.0.0.1:8089/".
     */
    public String getBaseUrl() {
        return fallbackBase + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        final ApiServer apiServer = start(port, dir);
        apiServer.verbose = true;
        System.out.println("API stand-in serving " + dir.getAbsolutePath() + " at " + apiServer.getBaseUrl());
        System.out.println("Point the app at it: -Dmakeup.api.base=" + apiServer.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                apiServer.stop();
            }
        }));
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            ApiRequest request = new ApiRequest(exchange, fallbackBase);
            if (verbose) {
                log(request);
            }
            Reply reply = route(request);
            byte[] bytes = reply.bytes != null ? reply.bytes
                    : reply.text.replace("{base}", request.base).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        } catch (Exception e) {
            byte[] bytes = Json.write(error(500, "server error: " + e)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(500, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        } finally {
            exchange.close();
        }
    }

    private static void log(ApiRequest request) {
        System.out.println(request.method + " /" + request.path + " " + request.params.keySet());
    }

    private Reply route(ApiRequest r) throws IOException {
        String p = r.path;
        switch (p) {
            // home
            case "banner/index.json":
                return ok(load("banners.json"));
            case "model/list":
                // The caller takes code 1 as success here.
                return json(envelope(1, load("models.json")));
            case "pop/main":
                return ok(load("main_pop.json"));
            case "push/inner_push.json":
                return ok(load("inner_push.json"));
            case "update/data":
                return json(load("update.json"));
            case "guid_sync":
                synchronized (guidSyncs) {
                    guidSyncs.add(r.bodyText());
                }
                return ok(null);
            case "guid_sync/list":
                synchronized (guidSyncs) {
                    return ok(new ArrayList<Object>(guidSyncs));
                }
            // materials
            case "material/makeup_category":
                return categories("theme_categories.json");
            case "material/ar_makeup_category":
                return categories("ar_categories.json");
            case "material/makeup_materials":
                return makeupMaterials(r.param("makeup_id"));
            case "material/ar_single_items":
                return singleItems(r.intParam("type", -1));
            case "material/selfie_materials":
                return ok(materialsByIds(Json.asList(load("selfie_materials.json"))));
            case "material/makeup_bag":
                return makeupBag(r);
            case "material/course_ad.json":
                return ok(load("course_ads.json"));
            // try-on
            case "tryon/v2/index":
                return tryHome();
            case "tryon/get_switches":
                return ok(load("tryon/switches.json"));
            case "tryon/v2/product_list":
                return productList(r.param("category"), r.intParam("page", 1));
            case "tryon/hot_list":
                return hotList(r.intParam("page", 1));
            case "tryon/brand_detail":
                return brandDetail(r.param("brand_id"));
            case "tryon/product_detail":
                return productDetail(r.param("product_id"));
            case "tryon/product/try_color":
                return tryColor(r);
            case "tryon/h5/subject":
            case "tryon/h5/product":
                return page(r);
            // account
            case "account/user_info":
                return signedIn(r) ? json(flat(load("account_user.json"))) : notSignedIn();
            case "cosmetic_bag/history":
                return signedIn(r) ? ok(load("cosmetic_history.json")) : notSignedIn();
            // uploads
            case "upload/noface_token":
            case "upload/face_token":
                return uploadToken(r);
            case "upload/picture":
                return "GET".equals(r.method) ? uploadedPicture(r.param("key")) : uploadPicture(r);
            case "upload/pic_info":
                return picInfo(r);
            case "upload/list":
                synchronized (uploads) {
                    return ok(Json.copy(uploads));
                }
            // feedback
            case "feedback/chats.json":
                return feedbackChats(r);
            case "feedback/send.json":
                return feedbackSend(r);
            case "feedback/upload_picture.json":
                return feedbackPicture(r);
            case "feedback/picture":
                return uploadedPicture("feedback_" + r.param("id"));
            // assistant
            case "assistant/analysis":
                return "GET".equals(r.method) ? analysisList() : analysisUpload(r);
            case "makeup_artist":
                return new Reply(200, "text/html; charset=UTF-8", text("assistant/makeup_artist.html"));
            // skin instrument
            case "community/detect/ota/file":
                return json(flat(load("ota.json")));
            default:
                break;
        }
        if (p.startsWith("files/")) {
            byte[] bytes = files.get(p.substring("files/".length()));
            if (bytes != null) {
                return new Reply(200, p.endsWith(".zip") ? "application/zip" : "application/octet-stream", bytes);
            }
        }
        if (p.startsWith("img/") && p.endsWith(".png")) {
            String hex = p.substring(4, p.length() - 4);
            if (hex.matches("[0-9a-fA-F]{6}")) {
                return new Reply(200, "image/png", png(Integer.parseInt(hex, 16)));
            }
        }
        return new Reply(404, "application/json; charset=UTF-8",
                Json.write(error(404, "no such API path: /" + p)));
    }

    // ---- replies ----

    private static final class Reply {
        final int status;
        final String type;
        final String text;
        final byte[] bytes;

        Reply(int status, String type, String text) {
            this.status = status;
            this.type = type;
            this.text = text;
            this.bytes = null;
        }

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.text = null;
            this.bytes = bytes;
        }
    }

    private static Reply json(Object value) {
        return new Reply(200, "application/json; charset=UTF-8", Json.write(value));
    }

    private static Reply ok(Object data) {
        return json(envelope(0, data));
    }

    private static Map<String, Object> envelope(int code, Object data) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", (long) code);
        map.put("msg", "ok");
        map.put("data", data);
        return map;
    }

    /**
     * The envelope with the fields of an object copied to the top level too, for callers that
     * parse the whole reply into their bean.
     */
    private static Map<String, Object> flat(Object data) {
        Map<String, Object> map = envelope(0, data);
        Map<String, Object> object = Json.asObject(data);
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", (long) code);
        map.put("error_code", (long) code);
        map.put("error", message);
        map.put("msg", message);
        return map;
    }

    private static Reply notFound(String message) {
        return new Reply(404, "application/json; charset=UTF-8", Json.write(error(404, message)));
    }

    // ---- data ----

    private Object load(String name) throws IOException {
        return Json.parse(text(name));
    }

    /** A file of the data folder as text. */
    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String str(Object value) {
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    private static String field(Map<String, Object> object, String key) {
        return object == null ? "" : str(object.get(key));
    }

    private static List<Object> page(List<Object> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= all.size()) {
            return new ArrayList<Object>();
        }
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static boolean hasMore(List<Object> all, int page) {
        return page * PAGE_SIZE < all.size();
    }

    // ---- materials ----

    private Map<String, Map<String, Object>> materialsById() throws IOException {
        Map<String, Map<String, Object>> map = new LinkedHashMap<String, Map<String, Object>>();
        for (Object item : Json.asList(load("materials.json"))) {
            Map<String, Object> material = Json.asObject(item);
            if (material != null) {
                map.put(field(material, "material_id"), material);
            }
        }
        return map;
    }

    private List<Object> materialsByIds(List<Object> ids) throws IOException {
        Map<String, Map<String, Object>> all = materialsById();
        List<Object> out = new ArrayList<Object>();
        for (Object id : ids) {
            Map<String, Object> material = all.get(str(id));
            if (material != null) {
                out.add(Json.copy(material));
            }
        }
        return out;
    }

    /**
     * Category list: the categories with their makeups; the makeups' material lists are left
     * out (they are fetched per makeup).
     */
    private Reply categories(String name) throws IOException {
        List<Object> categories = Json.asList(Json.copy(load(name)));
        StringBuilder flag = new StringBuilder();
        for (Object item : categories) {
            Map<String, Object> category = Json.asObject(item);
            flag.append(field(category, "id")).append(':');
            for (Object makeup : Json.asList(category.get("makeups"))) {
                Map<String, Object> m = Json.asObject(makeup);
                m.remove("materials");
                flag.append(field(m, "material_id")).append('.').append(field(m, "update_version")).append(',');
            }
        }
        Map<String, Object> reply = envelope(0, categories);
        reply.put("flag", Integer.toHexString(flag.toString().hashCode()));
        return json(reply);
    }

    private Map<String, Object> findMakeup(String makeupId) throws IOException {
        for (String name : new String[]{"theme_categories.json", "ar_categories.json"}) {
            for (Object item : Json.asList(load(name))) {
                for (Object makeup : Json.asList(Json.asObject(item).get("makeups"))) {
                    Map<String, Object> m = Json.asObject(makeup);
                    if (makeupId.equals(field(m, "material_id"))) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    private Reply makeupMaterials(String makeupId) throws IOException {
        Map<String, Object> makeup = findMakeup(makeupId);
        if (makeup == null) {
            return notFound("no makeup " + makeupId);
        }
        return ok(materialsByIds(Json.asList(makeup.get("materials"))));
    }

    private Reply singleItems(int type) throws IOException {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> material : materialsById().values()) {
            if (str(material.get("single_type")).equals(String.valueOf(type))) {
                out.add(Json.copy(material));
            }
        }
        return ok(out);
    }

    /**
     * A makeup bag: one category with its makeups and their materials. The bag id is taken from
     * the first parameter whose value names a category (the request's key is not fixed here).
     */
    private Reply makeupBag(ApiRequest r) throws IOException {
        List<Object> categories = new ArrayList<Object>(Json.asList(load("theme_categories.json")));
        categories.addAll(Json.asList(load("ar_categories.json")));
        for (String value : r.params.values()) {
            for (Object item : categories) {
                Map<String, Object> category = Json.asObject(Json.copy(item));
                if (value.equals(field(category, "id"))) {
                    for (Object makeup : Json.asList(category.get("makeups"))) {
                        Map<String, Object> m = Json.asObject(makeup);
                        m.put("materials", materialsByIds(Json.asList(m.get("materials"))));
                    }
                    return ok(category);
                }
            }
        }
        return notFound("no makeup bag");
    }

    // ---- try-on ----

    private List<Object> products() throws IOException {
        return Json.asList(load("tryon/products.json"));
    }

    /**
     * A product as the lists send it: without the detail (colours, shapes).
     */
    private static Map<String, Object> listProduct(Object item) {
        Map<String, Object> product = Json.asObject(Json.copy(item));
        product.remove("colors");
        product.remove("eyebrows");
        return product;
    }

    private List<Object> productsByIds(List<Object> ids) throws IOException {
        List<Object> out = new ArrayList<Object>();
        List<Object> all = products();
        for (Object id : ids) {
            for (Object item : all) {
                if (str(id).equals(field(Json.asObject(item), "id"))) {
                    out.add(listProduct(item));
                }
            }
        }
        return out;
    }

    private Reply tryHome() throws IOException {
        Map<String, Object> index = Json.asObject(load("tryon/index.json"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        List<Object> brands = new ArrayList<Object>();
        for (Object item : Json.asList(load("tryon/brands.json"))) {
            Map<String, Object> brand = Json.asObject(Json.copy(item));
            brand.remove("categories");
            brands.add(brand);
        }
        List<Object> hot = new ArrayList<Object>();
        for (Object item : products()) {
            if ("1".equals(field(Json.asObject(item), "is_hot"))) {
                hot.add(listProduct(item));
            }
        }
        data.put("brand", brands);
        data.put("hot", hot);
        data.put("categories", index.get("categories"));
        data.put("banner", index.get("banner"));
        data.put("subject", index.get("subject"));
        return ok(data);
    }

    private Reply productList(String category, int page) throws IOException {
        List<Object> matching = new ArrayList<Object>();
        for (Object item : products()) {
            if (category.isEmpty() || category.equals(field(Json.asObject(item), "category_id"))) {
                matching.add(listProduct(item));
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("next", hasMore(matching, page) ? "1" : "0");
        data.put("products", page(matching, page));
        return ok(data);
    }

    private Reply hotList(int page) throws IOException {
        List<Object> hot = new ArrayList<Object>();
        for (Object item : products()) {
            if ("1".equals(field(Json.asObject(item), "is_hot"))) {
                hot.add(listProduct(item));
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("next", hasMore(hot, page) ? 1L : 0L);
        data.put("list", page(hot, page));
        return ok(data);
    }

    private Reply brandDetail(String brandId) throws IOException {
        for (Object item : Json.asList(load("tryon/brands.json"))) {
            Map<String, Object> brand = Json.asObject(Json.copy(item));
            if (!brandId.equals(field(brand, "brand_id"))) {
                continue;
            }
            List<Object> list = new ArrayList<Object>();
            for (Object c : Json.asList(brand.remove("categories"))) {
                Map<String, Object> category = Json.asObject(c);
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                out.put("brand_id", brand.get("brand_id"));
                out.put("category_id", category.get("category_id"));
                out.put("name", category.get("name"));
                out.put("pro_list", productsByIds(Json.asList(category.get("products"))));
                list.add(out);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("brand", brand);
            data.put("list", list);
            return ok(data);
        }
        return notFound("no brand " + brandId);
    }

    /**
     * Product detail; an unknown product answers code 400 (offline), as the caller expects.
     */
    private Reply productDetail(String productId) throws IOException {
        for (Object item : products()) {
            Map<String, Object> product = Json.asObject(Json.copy(item));
            if (productId.equals(field(product, "id"))) {
                if (!product.containsKey("eyebrows")) {
                    product.put("eyebrows", new ArrayList<Object>());
                }
                for (Object color : Json.asList(product.get("colors"))) {
                    Map<String, Object> c = Json.asObject(color);
                    if (!c.containsKey("eyebrow")) {
                        c.put("eyebrow", new ArrayList<Object>());
                    }
                }
                return ok(product);
            }
        }
        Map<String, Object> offline = error(400, "product " + productId + " is offline");
        offline.remove("error_code");
        return json(offline);
    }

    /**
     * Try-colour: with a material_id the products of that material, otherwise the materials
     * (color_system -1 means all).
     */
    private Reply tryColor(ApiRequest r) throws IOException {
        String materialId = r.param("material_id");
        if (!materialId.isEmpty()) {
            List<Object> out = new ArrayList<Object>();
            for (Object item : Json.asList(load("tryon/try_color_products.json"))) {
                Map<String, Object> product = Json.asObject(item);
                if (materialId.equals(field(product, "material_id"))) {
                    Map<String, Object> copy = Json.asObject(Json.copy(product));
                    copy.remove("material_id");
                    out.add(copy);
                }
            }
            return ok(out);
        }
        String system = r.param("color_system");
        List<Object> out = new ArrayList<Object>();
        for (Object item : Json.asList(load("tryon/try_color_materials.json"))) {
            Map<String, Object> material = Json.asObject(Json.copy(item));
            Object own = material.remove("color_system");
            if (system.isEmpty() || "-1".equals(system) || system.equals(str(own))) {
                out.add(material);
            }
        }
        return ok(out);
    }

    private static Reply page(ApiRequest r) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(r.path).append("</title></head><body><h3>").append(r.path).append("</h3><ul>");
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(r.params).entrySet()) {
            sb.append("<li>").append(escape(entry.getKey())).append(" = ").append(escape(entry.getValue())).append("</li>");
        }
        sb.append("</ul></body></html>");
        return new Reply(200, "text/html; charset=UTF-8", sb.toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- account ----

    /**
     * Account data is answered only for requests that carry an access token; this server signs
     * nobody in.
     */
    private static boolean signedIn(ApiRequest r) {
        return !r.param("access_token").isEmpty();
    }

    private static Reply notSignedIn() {
        return new Reply(401, "application/json; charset=UTF-8", Json.write(error(10001, "not signed in")));
    }

    // ---- uploads ----

    private Reply uploadToken(ApiRequest r) {
        long n = sequence.getAndIncrement();
        Map<String, Object> record = record(r);
        record.put("key", "upload_" + n);
        record.put("upload_token", "token_" + n);
        synchronized (uploads) {
            uploads.add(record);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("key", record.get("key"));
        data.put("upload_token", record.get("upload_token"));
        return json(flat(data));
    }

    private Reply uploadPicture(ApiRequest r) {
        if (r.fileBytes == null) {
            return new Reply(400, "application/json; charset=UTF-8", Json.write(error(400, "no file")));
        }
        String key = r.param("key").isEmpty() ? "upload_" + sequence.getAndIncrement() : r.param("key");
        uploadedPictures.put(key, r.fileBytes);
        Map<String, Object> record = record(r);
        record.put("file_name", r.fileName);
        record.put("file_size", (long) r.fileBytes.length);
        synchronized (uploads) {
            uploads.add(record);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("key", key);
        data.put("upload_token", r.param("token"));
        data.put("url", "{base}/upload/picture?key=" + key);
        return json(flat(data));
    }

    private Reply uploadedPicture(String key) {
        byte[] bytes = uploadedPictures.get(key);
        return bytes == null ? notFound("no picture " + key) : new Reply(200, "application/octet-stream", bytes);
    }

    private Reply picInfo(ApiRequest r) {
        Map<String, Object> record = record(r);
        synchronized (uploads) {
            uploads.add(record);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("pointdata", r.param("points"));
        return json(flat(data));
    }

    private Map<String, Object> record(ApiRequest r) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("path", r.path);
        record.put("time", now());
        record.put("params", new LinkedHashMap<String, Object>(r.params));
        return record;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- feedback ----

    /**
     * chat_id -1 (or none) answers the newest chats, a chat id the ones before it; oldest first,
     * at most "count" (default 20).
     */
    private Reply feedbackChats(ApiRequest r) {
        float before = -1f;
        try {
            before = Float.parseFloat(r.param("chat_id").trim());
        } catch (NumberFormatException ignored) {
            before = -1f;
        }
        int count = Math.max(1, r.intParam("count", CHAT_PAGE_SIZE));
        List<Object> out = new ArrayList<Object>();
        synchronized (chats) {
            for (int i = chats.size() - 1; i >= 0 && out.size() < count; i--) {
                Map<String, Object> chat = chats.get(i);
                if (before <= 0 || ((Number) chat.get("id")).floatValue() < before) {
                    out.add(Json.copy(chat));
                }
            }
        }
        Collections.reverse(out);
        return ok(out);
    }

    /**
     * Stores a message (role 0) and answers it; an "auto_reply" text in feedback.json is stored
     * after it as a reply (role 1).
     */
    private Reply feedbackSend(ApiRequest r) throws IOException {
        String message = r.param("message");
        if (message.isEmpty()) {
            message = r.param("content");
        }
        if (message.isEmpty()) {
            return new Reply(400, "application/json; charset=UTF-8", Json.write(error(400, "empty message")));
        }
        Map<String, Object> chat = chat(message, 0, false);
        chat.put("params", new LinkedHashMap<String, Object>(r.params));
        Map<String, Object> reply = null;
        Map<String, Object> settings = Json.asObject(load("feedback.json"));
        if (settings != null && !field(settings, "auto_reply").isEmpty()) {
            reply = chat(field(settings, "auto_reply"), 1, false);
        }
        synchronized (chats) {
            chats.add(chat);
            if (reply != null) {
                chats.add(reply);
            }
        }
        Map<String, Object> answer = Json.asObject(Json.copy(chat));
        answer.remove("params");
        return json(flat(answer));
    }

    /**
     * Stores a picture message; its content is the address the picture is served at.
     */
    private Reply feedbackPicture(ApiRequest r) {
        if (r.fileBytes == null) {
            return new Reply(400, "application/json; charset=UTF-8", Json.write(error(400, "no file")));
        }
        Map<String, Object> chat = chat("", 0, true);
        String id = str(chat.get("id"));
        uploadedPictures.put("feedback_" + id, r.fileBytes);
        chat.put("content", "{base}/feedback/picture?id=" + id);
        chat.put("params", new LinkedHashMap<String, Object>(r.params));
        synchronized (chats) {
            chats.add(chat);
        }
        Map<String, Object> answer = Json.asObject(Json.copy(chat));
        answer.remove("params");
        return json(flat(answer));
    }

    private Map<String, Object> chat(String content, int role, boolean image) {
        Map<String, Object> chat = new LinkedHashMap<String, Object>();
        chat.put("id", (double) sequence.getAndIncrement());
        chat.put("group", "feedback");
        chat.put("content", content);
        chat.put("time", now());
        chat.put("role", (long) role);
        chat.put("hasimg", image ? 1L : 0L);
        return chat;
    }

    // ---- assistant ----

    private Reply analysisUpload(ApiRequest r) throws IOException {
        Map<String, Object> record = record(r);
        if (r.fileBytes != null) {
            record.put("file_name", r.fileName);
            record.put("file_size", (long) r.fileBytes.length);
        } else if (!r.contentType.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
            record.put("body", r.bodyText());
        }
        synchronized (analyses) {
            analyses.add(record);
        }
        return json(flat(report(r.param("data"))));
    }

    /**
     * The facial, skin and makeup reports of the posted analysis ("data": a list of
     * {position, result}), with the texts of assistant/report_rules.json; times in seconds.
     */
    private Map<String, Object> report(String posted) throws IOException {
        Map<String, Object> codes = new LinkedHashMap<String, Object>();
        for (Object item : Json.asList(posted.isEmpty() ? null : Json.parse(posted))) {
            Map<String, Object> entry = Json.asObject(item);
            if (entry != null) {
                codes.put(field(entry, "position"), entry.get("result"));
            }
        }
        Map<String, Object> rules = Json.asObject(load("assistant/report_rules.json"));
        Map<String, Object> labels = Json.asObject(rules.get("labels"));
        Long time = System.currentTimeMillis() / 1000L;

        // Skin findings: the level is the number of the finding's steps its measure reaches.
        Map<String, Long> levels = new LinkedHashMap<String, Long>();
        List<Object> findings = new ArrayList<Object>();
        for (Object item : Json.asList(rules.get("skin"))) {
            Map<String, Object> finding = Json.asObject(Json.copy(item));
            double value = measure(codes.get(field(finding, "key")));
            long level = 0;
            for (Object step : Json.asList(finding.remove("steps"))) {
                level += value >= ((Number) step).doubleValue() ? 1 : 0;
            }
            levels.put(field(finding, "key"), level);
            finding.put("level", level);
            finding.put("level_string", Json.asList(rules.get("levels")).get((int) level));
            finding.put("description", finding.get("name") + ": " + (long) value);
            finding.put("suggestion", Json.asList(rules.get("advice")).get((int) level));
            findings.add(finding);
        }
        Map<String, Object> skinPart = new LinkedHashMap<String, Object>();
        String skinType = field(labels, first(codes.get("skin_quality")));
        double tone = measure(codes.get("skin_tone"));
        skinPart.put("skin_quality", skinType);
        skinPart.put("skin_color", Json.asList(rules.get("tones")).get(tone < -5 ? 0 : tone > 5 ? 2 : 1));
        skinPart.put("skin_age", str(codes.get("skin_age")));
        Map<String, Object> skin = new LinkedHashMap<String, Object>();
        skin.put("time", time);
        skin.put("skin_part", skinPart);
        skin.put("skin_report", findings);

        Map<String, Object> facial = new LinkedHashMap<String, Object>();
        facial.put("report_id", String.format(Locale.US, "R%04d", sequence.getAndIncrement()));
        List<Object> parts = new ArrayList<Object>();
        for (Object position : Json.asList(rules.get("facial_parts"))) {
            parts.add(field(labels, first(codes.get(str(position)))));
        }
        facial.put("facial_part", parts);
        facial.put("skin_level", (long) Math.max(1, Math.min(6, (int) measure(codes.get("skin_bright")))));
        facial.put("skin_type", skinType);
        Map<String, Object> dimension = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : Json.asObject(rules.get("dimensions")).entrySet()) {
            Long level = levels.get(str(entry.getValue()));
            dimension.put(entry.getKey(), 100L - 20L * (level == null ? 0 : level));
        }
        facial.put("dimension", dimension);

        // Makeup: each part takes the advice of the first code of its face position.
        List<Object> makeupParts = new ArrayList<Object>();
        List<Object> colors = new ArrayList<Object>();
        for (Object item : Json.asList(rules.get("makeup"))) {
            Map<String, Object> rule = Json.asObject(item);
            String code = first(codes.get(field(rule, "position")));
            Map<String, Object> part = new LinkedHashMap<String, Object>();
            part.put("key", rule.get("key"));
            part.put("name", rule.get("name"));
            part.put("result", field(labels, code));
            Map<String, Object> advice = Json.asObject(Json.copy(Json.asObject(rule.get("by_code")).get(code)));
            if (advice != null) {
                part.putAll(advice);
                colors.addAll(Json.asList(advice.get("recommend_colors")));
            }
            makeupParts.add(part);
        }
        Map<String, Object> makeup = new LinkedHashMap<String, Object>();
        makeup.put("time", time);
        makeup.put("makeup_report", makeupParts);
        // The products offered are those in a recommended colour.
        List<Object> skus = new ArrayList<Object>();
        for (Object sku : Json.asList(rules.get("skus"))) {
            if (colors.contains(field(Json.asObject(sku), "color"))) {
                skus.add(sku);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("facial_report", facial);
        result.put("skin_report", skin);
        result.put("makeup_report", makeup);
        result.put("skus", skus);
        return result;
    }

    private static String first(Object codes) {
        List<Object> list = Json.asList(codes);
        return list.isEmpty() ? "" : str(list.get(0));
    }

    /**
     * The size of one posted finding: a number, a count ({"number"}), a sensitivity score, a
     * level, or the sum over a list or over a map of flags.
     */
    private static double measure(Object result) {
        if (result instanceof Number) {
            return ((Number) result).doubleValue();
        }
        Map<String, Object> object = Json.asObject(result);
        if (object != null && object.containsKey("sensitive")) {
            return measure(object.get("sensitive")) > 0 ? measure(object.get("score")) : 0;
        }
        Object single = object == null ? null : object.containsKey("number") ? object.get("number") : object.get("level");
        if (single != null) {
            return measure(single);
        }
        double sum = 0;
        for (Object item : object != null ? object.values() : Json.asList(result)) {
            sum += measure(item);
        }
        return sum;
    }

    private Reply analysisList() {
        synchronized (analyses) {
            return ok(Json.copy(analyses));
        }
    }

    // ---- files ----

    /**
     * Builds the zips served under /files/ from the data folder.
     */
    private void buildZips() throws IOException {
        File zips = new File(dataDir, "zips");
        File[] folders = zips.listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    Map<String, byte[]> entries = new TreeMap<String, byte[]>();
                    collect(folder, "", entries);
                    files.put(folder.getName() + ".zip", zip(entries));
                }
            }
        }
        String template = text("templates/configuration.plist");
        // Downloaded materials are unpacked into the app's base folder, which holds material/.
        for (Map<String, Object> material : materialsById().values()) {
            String id = field(material, "material_id");
            String position = field(material, "position");
            files.put("material/" + id + ".zip", zip(Collections.singletonMap(
                    "material/MakeUpMaterial/" + position + "/" + id + "/configuration.plist",
                    plist(template, id, position, field(material, "color")))));
        }
        // Try-on product resources are unpacked into the material folder: one colour folder each,
        // and one folder per shape under the part's shape folder.
        for (Object item : products()) {
            Map<String, Object> product = Json.asObject(item);
            Map<String, byte[]> entries = new TreeMap<String, byte[]>();
            for (Object color : Json.asList(product.get("colors"))) {
                Map<String, Object> c = Json.asObject(color);
                entries.put("MakeUpMaterial/color/" + field(c, "color_id") + "/configuration.plist",
                        plist(template, field(c, "color_id"), field(product, "category_id"), field(c, "color")));
            }
            for (Object shape : Json.asList(product.get("eyebrows"))) {
                String id = field(Json.asObject(shape), "id");
                entries.put("MakeUpMaterial/" + field(product, "category_id") + "/shape/" + id + "/configuration.plist",
                        plist(template, id, field(product, "category_id"), ""));
            }
            files.put("product/" + field(product, "id") + ".zip", zip(entries));
        }
        // Try-colour materials are unpacked into the try-colour folder.
        for (Object item : Json.asList(load("tryon/try_color_materials.json"))) {
            Map<String, Object> material = Json.asObject(item);
            String id = field(material, "material_id");
            files.put("trycolor/" + id + ".zip", zip(Collections.singletonMap(id + "/configuration.plist",
                    plist(template, id, "2", field(material, "color")))));
        }
    }

    private static byte[] plist(String template, String id, String position, String color) {
        return template.replace("${id}", id).replace("${position}", position).replace("${color}", color)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void collect(File dir, String prefix, Map<String, byte[]> out) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, prefix + child.getName() + "/", out);
            } else {
                out.put(prefix + child.getName(), Files.readAllBytes(child.toPath()));
            }
        }
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        try {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                ZipEntry zipEntry = new ZipEntry(entry.getKey());
                zipEntry.setTime(0L);
                zip.putNextEntry(zipEntry);
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
        return bytes.toByteArray();
    }

    /**
     * An 8x8 PNG of one colour.
     */
    static byte[] png(int rgb) throws IOException {
        int size = 8;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            raw[row] = 0;
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            compressed.write(buffer, 0, n);
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
