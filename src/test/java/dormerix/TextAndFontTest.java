package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.BitmapFont;
import dormerix.core.StringTable;
import dormerix.game.FontConfig;
import dormerix.game.GameController;

/** Jobs 2 and 12's resources: the game texts of the six languages and the bitmap font. */
public class TextAndFontTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot(false);                  // loads the font the texts are mapped to
    }

    @Test
    public void eachOfTheSixLanguagesLoadsItsOwnTexts() {
        String[] yes = {"Yes", "Ja", "S\u00ed", "S\u00ec", "Oui", "Sim"};
        for (int language = 0; language < yes.length; language++) {
            StringTable table = StringTable.load("/gameTexts.EEE", language);
            assertEquals(GameController.primaryFont.mapText(yes[language]), table.lookup(language, "ID_YES"));
            assertEquals(language, StringTable.language);
        }
    }

    @Test
    public void anUnknownKeyGivesNoStringFoundAndAMissingTableGivesNull() {
        assertEquals("NO_STRING_FOUND", StringTable.load("/gameTexts.EEE", 0).lookup(0, "NO_SUCH_KEY"));
        assertNull(StringTable.load("/missing.EEE", 0));
    }

    @Test
    public void theFontMapsCharactersToGlyphsAndMeasuresTheirAdvances() {
        BitmapFont font = BitmapFont.loadFont(FontConfig.fontPath, 4, FontConfig.fontImagePath);
        assertEquals("\u0021\u0000\u0080", font.mapText("A \u00a0"));  // glyph i is the character 32 + i
        assertEquals(-1, font.indexOfChar((short) '\u20ac'));          // not in the font
        int a = font.measureWidth(font.mapText("A")), i = font.measureWidth(font.mapText("i"));
        assertTrue(a > i && i > 0);
        assertEquals(2 * a + i, font.measureWidth(font.mapText("AiA")));
        assertEquals(a, font.measureWidth(font.mapText("A\u20ac")));  // an unknown character takes no room
        assertEquals(font.getLineHeight() - 4, BitmapFont.loadFont(FontConfig.fontPath, 0, FontConfig.fontImagePath).getLineHeight());
        assertNull(BitmapFont.loadFont("/missing.fte", 4, FontConfig.fontImagePath));
    }
}
