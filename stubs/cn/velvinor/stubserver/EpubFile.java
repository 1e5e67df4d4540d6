// Stand-in server part: builds the small EPUB 2 files that it serves: a catalogue book marked "format": "epub" from its free chapters (the book's package), and a knowledge entry.
package cn.velvinor.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An EPUB 2 book: mimetype (stored first), META-INF/container.xml, OEBPS/content.opf with the
 * chapters in the spine, OEBPS/toc.ncx with their titles, and one XHTML document per chapter
 * (chapterId.xhtml: the title, then one paragraph a line of its text).
 */
final class EpubFile {
    private EpubFile() {
    }

    /** uid: the book's identifier; chapters: {chapterId, title, text} each. */
    static byte[] build(String uid, String title, String author, List<String[]> chapters) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
        ZipEntry entry = new ZipEntry("mimetype");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(mimetype.length);
        CRC32 crc = new CRC32();
        crc.update(mimetype);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(mimetype);
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile "
                + "full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        StringBuilder manifest = new StringBuilder("<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>");
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        int order = 0;
        for (String[] c : chapters) {
            String id = "c" + xml(c[0]);
            String href = xml(c[0]) + ".xhtml";
            manifest.append("<item id=\"").append(id).append("\" href=\"").append(href)
                    .append("\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"").append(id).append("\"/>");
            order++;
            nav.append("<navPoint id=\"p").append(order).append("\" playOrder=\"").append(order).append("\"><navLabel><text>")
                    .append(xml(c[1])).append("</text></navLabel><content src=\"").append(href).append("\"/></navPoint>");
            StringBuilder body = new StringBuilder("<h2>").append(xml(c[1])).append("</h2>");
            for (String line : c[2].split("\r?\n")) {
                if (line.trim().length() > 0) {
                    body.append("<p>").append(xml(line.trim())).append("</p>");
                }
            }
            put(zip, "OEBPS/" + c[0] + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\">"
                    + "<head><title>" + xml(c[1]) + "</title></head><body>" + body + "</body></html>");
        }
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                + "version=\"2.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<dc:title>" + xml(title) + "</dc:title><dc:creator>" + xml(author) + "</dc:creator><dc:language>zh</dc:language>"
                + "<dc:identifier id=\"id\">" + xml(uid) + "</dc:identifier></metadata><manifest>" + manifest
                + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
        put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" "
                + "version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"" + xml(uid) + "\"/></head><docTitle><text>"
                + xml(title) + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
        zip.close();
        return buf.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
