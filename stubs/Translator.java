// Stand-in for the translation server that dzanis calls (translator.example): it translates word
// by word with a small English/Russian dictionary, Russian written in the Latin letters of
// dzanis.transliterate(); unknown words stay as they are. Start: java stubs/Translator.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Translator
{
	static final String[] WORDS = {
		"hello", "privet", "world", "mir", "good", "khorosho", "house", "dom", "cat", "koshka",
		"dog", "sobaka", "water", "voda", "friend", "drug", "book", "kniga", "life", "zhizn'",
		"yes", "da", "no", "net", "bread", "khleb", "tea", "chajj"};

	public static void main(String[] args) throws Exception
	{
		Map<String, String> english = new HashMap<>(), russian = new HashMap<>();
		for (int i = 0; i < WORDS.length; i += 2) {
			russian.put(WORDS[i], WORDS[i + 1]);
			english.put(WORDS[i + 1], WORDS[i]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/t/", (HttpExchange x) -> {
			// v=2: English to Russian, v=1: Russian to English
			Map<String, String> to = x.getRequestURI().getRawQuery().startsWith("v=2") ? russian : english;
			String words = x.getRequestURI().getRawQuery().replaceFirst(".*?t=", "");
			StringBuilder out = new StringBuilder();
			for (String w : words.split("\\+", -1)) {
				w = URLDecoder.decode(w, "UTF-8");
				out.append(out.length() == 0 ? "" : " ").append(to.getOrDefault(w.toLowerCase(), w));
			}
			// the client drops the first character
			byte[] body = ("=" + out).getBytes("UTF-8");
			x.sendResponseHeaders(200, body.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(body);
			}
		});
		server.start();
	}
}
