package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Test-side stand-in backend that answers HTTP 500 with no JSON to the endpoints named in its "failing" call
 * (a comma-separated "endpoints" field), as a backend in trouble does, and serves the others; only tests start it.
 */
public class FailingBackend extends Backend {

    private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    public static void main(String[] args) throws Exception {
        new FailingBackend().start(args);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("failing")) {
            Map<String, String> f = new HashMap<>();
            parseBody(ex, f, new HashMap<String, byte[]>());
            failing.clear();
            failing.addAll(Arrays.asList(s(f, "endpoints").split(",")));
            send(ex, 200, "application/json", "{}".getBytes(UTF_8));
        } else if (failing.contains(name)) {
            log(ex.getRequestMethod() + " " + path + " -> HTTP 500");
            send(ex, 500, "text/html", "<h1>Internal Server Error</h1>".getBytes(UTF_8));
        } else {
            super.handle(ex);
        }
    }
}
