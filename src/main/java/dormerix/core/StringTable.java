/*
 * Loads one language's strings from a binary table that holds every language, keeping the shared
 * key names and only the selected language's messages and extras. Messages are converted to glyph
 * indices of GameController.primaryFont as they are read, so that font must be loaded first, and
 * lookup returns text ready for BitmapFont drawing and GameUtil wrapping. The static buffers are
 * shared by every read and cap keys, language names and messages at 1024 characters.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import dormerix.game.GameController;

public final class StringTable {

    private int keyIds[];
    private int keyOffsets[];
    private Vector values, extras, keys;
    private int languageCount;
    private String languageNames[];
    private int keyCount;
    /**
     * Index passed to the last successful load; it stays -1 until a load succeeds.
     */
    public static int language = -1;

    private static char charBuf[] = new char[1024];
    private static byte byteBuf[] = new byte[1024];
    private static byte wideBuf[] = new byte[2048];

    public StringTable() {
	keyIds = null;
	keyOffsets = null;
    }

    public final int getLanguageCount() {
	return languageCount;
    }

    /**
     * Any read failure, including an entry longer than the shared buffers, yields null and leaves
     * language unchanged.
     */
    public static StringTable load(String resourceName, int index) {
	StringTable strTable = new StringTable();
	try {
	    InputStream inputstream = PointerEvent.openStream(resourceName);
	    DataInputStream datainputstream = new DataInputStream(inputstream);
	    strTable.readTable(datainputstream, index);
	    datainputstream.close();
	    language = index;
	} catch (Exception exception) {
	    strTable = null;
	}

	return strTable;
    }

    /**
     * Linear search by key name; the id argument is not consulted, and a missing key gives
     * "NO_STRING_FOUND".
     */
    public final String lookup(int id, String str) {
	try {
	    for (int k = 0; k < keys.size(); k++) {
		String s = (String) keys.elementAt(k);
		if (s.compareTo(str) == 0) {
		    return (String) values.elementAt(k);
		}
	    }
	} catch (Exception exception) {
	    return "NO_STRING_FOUND";
	}
	return "NO_STRING_FOUND";
    }

    /**
     * Layout: a key count, then an id, a name and an offset for each key. Next comes a language
     * count, and for each language a name, one message per key and a counted list of extras. Other
     * languages are skipped by their lengths, two bytes per message unit, so the kept values line
     * up with the keys by index.
     */
    private void readTable(DataInputStream datainputstream, int langIndex) throws IOException {

	keyCount = datainputstream.readInt();
	keyIds = new int[keyCount];

	keys = new Vector();
	keyOffsets = new int[keyCount];
	for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
	    keyIds[keyIndex] = datainputstream.readInt();
	    keys.addElement(readKey(datainputstream));
	    keyOffsets[keyIndex] = datainputstream.readInt();
	}

	languageCount = datainputstream.readInt();
	languageNames = new String[languageCount];
	values = null;
	extras = null;

	for (int langNum = 0; langNum < languageCount; langNum++) {
	    
	    String string1 = readNarrowString(datainputstream);
	    languageNames[langNum] = string1;
	    
	    if (langIndex == langNum) {
		values = new Vector();
	    }
	    
	    for (int valIndex = 0; valIndex < keyCount; valIndex++) {
		if (langIndex == langNum) {
		    String string2 = readMessage(datainputstream);
		    values.addElement(string2);
		} else {
		    datainputstream.skipBytes(datainputstream.readInt() << 1);
		}
	    }
	    
	    int numExtras = datainputstream.readInt();
	    if (langIndex == langNum) {
		extras = new Vector();
	    }
	    
	    for (int extraIndex = 0; extraIndex < numExtras; extraIndex++) {
		if (langIndex == langNum) {
		    String string4 = readKey(datainputstream);
		    extras.addElement(string4);
		} else {
		    datainputstream.skipBytes(datainputstream.readInt());
		}
	    }
	}
    }

    private static String readKey(DataInputStream datainputstream) throws IOException {

	int i = datainputstream.readInt();
	datainputstream.read(byteBuf, 0, i);
	String s = new String(byteBuf, 0, i);
	return s;
    }

    private static String readNarrowString(DataInputStream datainputstream) throws IOException {

	int length = datainputstream.readInt();

	datainputstream.read(wideBuf, 0, length << 1);
	for (int b = 0; b < length; b++) {
	    // Each character takes two bytes and only the second, low-order byte is kept, so
	    // characters above 255 lose their high byte.
	    byteBuf[b] = wideBuf[(b << 1) + 1];
	}
	return new String(byteBuf, 0, length);
    }

    /**
     * The length counts 16-bit units. A CR LF pair becomes one 255 marker and reduces msgLen by
     * one so the loop and the result stay aligned: A, CR, LF, B (length 4) gives A, marker, B. A
     * CR followed by anything else maps both units and uses the extra slot.
     */
    private static String readMessage(DataInputStream datainputstream) throws IOException {

	short short1 = 0;
	int msgLen = datainputstream.readInt();

	for (int i = 0; i < msgLen; i++) {
	    short1 = datainputstream.readShort();
	    if (short1 == 0x000d) {
		short1 = datainputstream.readShort();
		if (short1 == 0x000a) {
		    // CR LF becomes a single line break marker
		    charBuf[i] = '\377';
		    msgLen--;
		} else {
		    char c = (char) GameController.primaryFont.indexOfChar((short) 0xd);
		    charBuf[i] = c;
		    char c1 = (char) GameController.primaryFont.indexOfChar(short1);
		    charBuf[i + 1] = c1;
		    i++;
		}
	    } else {
		char c2 = (char) GameController.primaryFont.indexOfChar(short1);
		charBuf[i] = c2;
	    }
	}

	return new String(charBuf, 0, msgLen);
    }
}
