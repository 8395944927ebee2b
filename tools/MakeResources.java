import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Writes the game resources into src/main/resources:
 *   kimberly.png + kimberly.fte  bitmap font (format of dormerix.core.BitmapFont.readFont)
 *   gameTexts.EEE                string table from tools/texts.txt (format of StringTable.readTable)
 *   *.png                        flat placeholder images listed in tools/images.txt
 *   *.mid, *.wav                 silent music and sound effects
 *
 * Run from the repository root:  java -Djava.awt.headless=true tools/MakeResources.java
 * Needs the DejaVu fonts (Debian package fonts-dejavu-core).
 */
public class MakeResources {

    static final Path OUT = Paths.get("src/main/resources");
    static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";
    static final int ROWS = 16;        // 16 x 16 glyph cells: cell i holds the character 32 + i
    static final int BREAK = 255;      // cell index StringTable uses as its line-break mark: left blank
    static final int CELL = 20;        // cell size in pixels (the image is 320 x 320)
    static final int BASELINE = 14;    // baseline inside a cell
    static final float FONT_SIZE = 15f;
    static final String[] LANGS = {"en", "de", "es", "it", "fr", "pt"};
    static final String[] LANG_NAMES = {"English", "Deutsch", "Espanol", "Italiano", "Francais", "Portugues"};
    static final String[] MUSIC = {"mainMenu.mid", "antigravity.mid", "skiJump.mid"};
    static final String[] SOUNDS = {"bump.wav", "nitro.wav", "break.wav", "beep.wav"};

    public static void main(String[] args) throws Exception {
        Files.createDirectories(OUT);
        boolean[] inFont = makeFont();
        makeTexts(inFont);
        makeImages();
        for (String name : MUSIC) Files.write(OUT.resolve(name), silentMidi());
        for (String name : SOUNDS) Files.write(OUT.resolve(name), silentWav());
    }

    /** Draws the glyphs white with a dark outline on a transparent image; returns which chars exist. */
    static boolean[] makeFont() throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_FILE)).deriveFont(FONT_SIZE);
        int size = ROWS * CELL;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        boolean[] inFont = new boolean[32 + ROWS * ROWS];

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream fte = new DataOutputStream(bytes);
        byte[] imageName = "kimberly.png".getBytes(StandardCharsets.US_ASCII);
        fte.writeInt(imageName.length);
        fte.write(imageName);
        fte.writeInt(size);            // coordinates below are in pixels of the 448 px image
        fte.writeInt(ROWS);
        for (int i = 0; i < ROWS * ROWS; i++) {
            char c = (char) (32 + i);
            int x = (i % ROWS) * CELL, y = (i / ROWS) * CELL;
            int advance = 0;
            if (i != BREAK && !Character.isISOControl(c) && font.canDisplay(c)) {
                inFont[c] = true;
                advance = fm.charWidth(c) + 1;
                String s = String.valueOf(c);
                g.setClip(x, y, CELL, CELL);
                g.setColor(new Color(0, 0, 0, 150));
                for (int dx = -1; dx <= 1; dx++)
                    for (int dy = -1; dy <= 1; dy++)
                        if (dx != 0 || dy != 0) g.drawString(s, x + 1 + dx, y + BASELINE + dy);
                g.setColor(Color.WHITE);
                g.drawString(s, x + 1, y + BASELINE);
                if (advance + 1 > CELL) System.err.println("glyph wider than its cell: " + c);
            }
            fte.writeShort(c);
            fte.writeInt(x);
            fte.writeInt(y);
            fte.writeInt(advance);
        }
        g.dispose();
        ImageIO.write(img, "png", OUT.resolve("kimberly.png").toFile());
        Files.write(OUT.resolve("kimberly.fte"), bytes.toByteArray());
        return inFont;
    }

    /** Reads tools/texts.txt: a key at column 0, then "  xx text" for each language. */
    static Map<String, String[]> readTexts() throws IOException {
        Map<String, String[]> texts = new LinkedHashMap<>();
        String[] current = null;
        String key = null;
        for (String line : Files.readAllLines(Paths.get("tools/texts.txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            if (!line.startsWith(" ")) {
                key = line.trim();
                if (texts.containsKey(key)) throw new IOException("duplicate key " + key);
                current = new String[LANGS.length];
                texts.put(key, current);
                continue;
            }
            String lang = line.substring(2, 4);
            int index = List.of(LANGS).indexOf(lang);
            if (current == null || index < 0 || line.charAt(4) != ' ') throw new IOException("bad line: " + line);
            current[index] = line.substring(5).replace("\\n", "\r\n").replace("\\s", " ");
        }
        for (Map.Entry<String, String[]> e : texts.entrySet())
            for (int l = 0; l < LANGS.length; l++)
                if (e.getValue()[l] == null) throw new IOException("no " + LANGS[l] + " text for " + e.getKey());
        return texts;
    }

    static void makeTexts(boolean[] inFont) throws IOException {
        Map<String, String[]> texts = readTexts();
        List<String> keys = new ArrayList<>(texts.keySet());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(keys.size());
        for (int k = 0; k < keys.size(); k++) {
            byte[] key = keys.get(k).getBytes(StandardCharsets.US_ASCII);
            out.writeInt(k);           // key id
            out.writeInt(key.length);
            out.write(key);
            out.writeInt(k);           // offset (not used by the reader)
        }
        out.writeInt(LANGS.length);
        for (int l = 0; l < LANGS.length; l++) {
            out.writeInt(LANG_NAMES[l].length());   // "narrow" name: one 16-bit unit per char
            for (char c : LANG_NAMES[l].toCharArray()) out.writeShort(c);
            for (String key : keys) {
                String text = texts.get(key)[l];
                for (char c : text.replace("\r\n", "").toCharArray())
                    if (c >= inFont.length || !inFont[c])
                        throw new IOException("char U+" + Integer.toHexString(c) + " not in the font: " + key + " " + LANGS[l]);
                if (text.length() >= 1024) throw new IOException("text too long: " + key);
                out.writeInt(text.length());
                for (char c : text.toCharArray()) out.writeShort(c);
            }
            out.writeInt(0);           // no extras
        }
        Files.write(OUT.resolve("gameTexts.EEE"), bytes.toByteArray());
    }

    /** Reads tools/images.txt: "name width height RRGGBB[AA]  # comment". */
    static void makeImages() throws IOException {
        for (String line : Files.readAllLines(Paths.get("tools/images.txt"), StandardCharsets.UTF_8)) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            String[] f = line.split("\\s+");
            int w = Integer.parseInt(f[1]), h = Integer.parseInt(f[2]);
            long rgba = Long.parseLong(f[3].length() == 6 ? f[3] + "FF" : f[3], 16);
            int argb = (int) ((rgba & 0xFF) << 24 | rgba >>> 8);
            boolean alpha = (rgba & 0xFF) != 0xFF;
            BufferedImage img = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) img.setRGB(x, y, argb);
            ImageIO.write(img, "png", OUT.resolve(f[0]).toFile());
        }
    }

    /** Standard MIDI file, format 0, one track: a tempo event and, 4 s later, the end of track. */
    static byte[] silentMidi() {
        int[] b = {
            'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,        // format 0, 1 track, 96 ticks per beat
            'M', 'T', 'r', 'k', 0, 0, 0, 12,
            0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20,                 // tempo 500000 us per beat (120 bpm)
            0x86, 0x00, 0xFF, 0x2F, 0x00                              // 768 ticks later: end of track
        };
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++) out[i] = (byte) b[i];
        return out;
    }

    /** RIFF WAVE, PCM 8 kHz 8-bit mono, 0.1 s of silence (unsigned 8-bit: 0x80). */
    static byte[] silentWav() throws IOException {
        int samples = 800;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + samples));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));      // PCM
        out.writeShort(Short.reverseBytes((short) 1));      // mono
        out.writeInt(Integer.reverseBytes(8000));           // sample rate
        out.writeInt(Integer.reverseBytes(8000));           // bytes per second
        out.writeShort(Short.reverseBytes((short) 1));      // block align
        out.writeShort(Short.reverseBytes((short) 8));      // bits per sample
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples));
        for (int i = 0; i < samples; i++) out.write(0x80);
        return bytes.toByteArray();
    }
}
