// Stand-in for the campus library server: serves the library and maps endpoints from stubs/ data files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A small HTTP server on 127.0.0.1 that answers the library's search, search options, details and
 * contact calls from stubs/library-catalogue.xml, and the maps data call with stubs/maps-data.xml.
 */
public class LibraryServer
{
    private static final File CATALOGUE = new File("stubs/library-catalogue.xml");
    private static final File MAPS_DATA = new File("stubs/maps-data.xml");
    private static final int PAGE_SIZE = 10;
    private static final String[] OPTIONS = {"Title", "title", "Author", "author", "Subject", "subject", "ISBN", "isbn"};

    private final HttpServer _server;
    private final Element _catalogue;
    private final List<String> _paths = new ArrayList<String>();

    private LibraryServer(int port) throws IOException
    {
        try
        {
            _catalogue = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(CATALOGUE).getDocumentElement();
        }
        catch (Exception e)
        {
            throw new IOException("Cannot read " + CATALOGUE, e);
        }
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        _server.createContext("/", this::handle);
    }

    /**
     * Binds the port, starts serving and returns the server.
     */
    public static LibraryServer start(int port) throws IOException
    {
        LibraryServer server = new LibraryServer(port);
        server._server.start();
        return server;
    }

    public void stop()
    {
        _server.stop(0);
    }

    /**
     * How many requests reached a path starting with the prefix, matched against the path and raw
     * query (e.g. "/library/searchoptions", or "/library/search?" for searches alone).
     */
    public int requestCount(String pathPrefix)
    {
        synchronized (_paths)
        {
            int count = 0;
            for (String path : _paths)
            {
                if (path.startsWith(pathPrefix))
                {
                    count++;
                }
            }
            return count;
        }
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        synchronized (_paths)
        {
            _paths.add(exchange.getRequestURI().toString());
        }
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = null;
        if (path.equals("/library/search"))
        {
            body = search(params);
        }
        else if (path.equals("/library/searchoptions"))
        {
            body = searchOptions();
        }
        else if (path.equals("/library/attributedetail"))
        {
            Element item = findItem(params.get("id"));
            body = item == null ? null : attributeGroups(itemGroups(item));
        }
        else if (path.equals("/library/contact"))
        {
            body = attributeGroups(contactGroups());
        }
        else if (path.equals("/maps/mapsdata") && MAPS_DATA.isFile())
        {
            body = new String(Files.readAllBytes(MAPS_DATA.toPath()), StandardCharsets.UTF_8);
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain; charset=UTF-8" : "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseQuery(String query) throws IOException
    {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private String search(Map<String, String> params)
    {
        String keyword = params.containsKey("keyword") ? params.get("keyword") : params.get("q");
        List<Element> matches = new ArrayList<Element>();
        for (Element item : items())
        {
            boolean match = blank(keyword) || contains(item.getAttribute("title"), keyword)
                    || contains(item.getAttribute("subject"), keyword) || contains(texts(item, "author"), keyword);
            match &= blank(params.get("title")) || contains(item.getAttribute("title"), params.get("title"));
            match &= blank(params.get("author")) || contains(texts(item, "author"), params.get("author"));
            match &= blank(params.get("subject")) || contains(item.getAttribute("subject"), params.get("subject"));
            match &= blank(params.get("isbn")) || item.getAttribute("isbn").equals(params.get("isbn").trim());
            if (match)
            {
                matches.add(item);
            }
        }
        int start = 0;
        try
        {
            start = Integer.parseInt(params.get("start_index").trim());
        }
        catch (RuntimeException e)
        {
            // no or no numeric start_index: the first page
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<LBSearchResults>\n");
        for (int i = Math.max(start, 0); i < Math.min(start + PAGE_SIZE, matches.size()); i++)
        {
            Element item = matches.get(i);
            xml.append("<LBItem>");
            tag(xml, "title", item.getAttribute("title"));
            tag(xml, "isbn", item.getAttribute("isbn"));
            tag(xml, "type", item.getAttribute("type"));
            tag(xml, "item_id", item.getAttribute("id"));
            tag(xml, "description", item.getAttribute("description"));
            tag(xml, "statementOfResponsibility", item.getAttribute("statement"));
            tag(xml, "availableString", item.getAttribute("available"));
            tag(xml, "image_url", "");
            tag(xml, "image_url_large", "");
            for (String name : new String[] {"author", "edition", "imprint"})
            {
                for (String value : texts(item, name))
                {
                    tag(xml, name, value);
                }
            }
            xml.append("</LBItem>\n");
        }
        tag(xml, "start_index", String.valueOf(start));
        tag(xml, "total_results", String.valueOf(matches.size()));
        tag(xml, "page_size", String.valueOf(PAGE_SIZE));
        tag(xml, "has_more_pages", String.valueOf(start + PAGE_SIZE < matches.size()));
        return xml.append("\n</LBSearchResults>\n").toString();
    }

    private static String searchOptions()
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<options>\n");
        for (int i = 0; i < OPTIONS.length; i += 2)
        {
            xml.append("<value>");
            tag(xml, "label", OPTIONS[i]);
            tag(xml, "context", OPTIONS[i + 1]);
            xml.append("</value>\n");
        }
        return xml.append("</options>\n").toString();
    }

    /**
     * One group: its name, then label, value, link triples.
     */
    private static List<String[]> itemGroups(Element item)
    {
        List<String> details = new ArrayList<String>();
        details.add("Details");
        addAttribute(details, "ISBN", item.getAttribute("isbn"), "");
        addAttribute(details, "Type", item.getAttribute("type"), "");
        addAttribute(details, "Description", item.getAttribute("description"), "");
        addAttribute(details, "Editions", String.join(", ", texts(item, "edition")), "");
        addAttribute(details, "Imprints", String.join(", ", texts(item, "imprint")), "");
        addAttribute(details, "Availability", item.getAttribute("available"), "");
        List<String[]> groups = new ArrayList<String[]>();
        groups.add(details.toArray(new String[0]));
        return groups;
    }

    private List<String[]> contactGroups()
    {
        List<String[]> groups = new ArrayList<String[]>();
        NodeList groupElements = _catalogue.getElementsByTagName("group");
        for (int i = 0; i < groupElements.getLength(); i++)
        {
            Element group = (Element) groupElements.item(i);
            List<String> values = new ArrayList<String>();
            values.add(group.getAttribute("name"));
            NodeList attributes = group.getElementsByTagName("attribute");
            for (int j = 0; j < attributes.getLength(); j++)
            {
                Element attribute = (Element) attributes.item(j);
                addAttribute(values, attribute.getAttribute("label"), attribute.getAttribute("value"), attribute.getAttribute("link"));
            }
            groups.add(values.toArray(new String[0]));
        }
        return groups;
    }

    private static void addAttribute(List<String> group, String label, String value, String link)
    {
        if (!blank(value))
        {
            group.add(label);
            group.add(value);
            group.add(link);
        }
    }

    private static String attributeGroups(List<String[]> groups)
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<attributeGroups>\n");
        for (String[] group : groups)
        {
            xml.append("<group>");
            tag(xml, "name", group[0]);
            for (int i = 1; i < group.length; i += 3)
            {
                xml.append("\n<attribute>");
                tag(xml, "label", group[i]);
                tag(xml, "value", group[i + 1]);
                tag(xml, "link", group[i + 2]);
                tag(xml, "type", "1");
                xml.append("</attribute>");
            }
            xml.append("\n</group>\n");
        }
        return xml.append("</attributeGroups>\n").toString();
    }

    private List<Element> items()
    {
        List<Element> items = new ArrayList<Element>();
        NodeList nodes = _catalogue.getElementsByTagName("item");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            items.add((Element) nodes.item(i));
        }
        return items;
    }

    private Element findItem(String id)
    {
        for (Element item : items())
        {
            if (!blank(id) && item.getAttribute("id").equals(id))
            {
                return item;
            }
        }
        return null;
    }

    private static List<String> texts(Element item, String name)
    {
        List<String> texts = new ArrayList<String>();
        NodeList nodes = item.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            texts.add(nodes.item(i).getTextContent().trim());
        }
        return texts;
    }

    private static boolean contains(String text, String part)
    {
        return text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean contains(List<String> texts, String part)
    {
        for (String text : texts)
        {
            if (contains(text, part))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean blank(String text)
    {
        return text == null || text.trim().isEmpty();
    }

    private static void tag(StringBuilder xml, String name, String text)
    {
        xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
