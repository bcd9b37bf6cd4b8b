/*
 * Checks the smaller parts of the game against the running MIDlet: high score ranking and its
 * store, the saved game record, the multi-tap text field, key code mapping, an MD5 digest and the
 * payment settings. The MIDlet is started once because the stores and resources are reached
 * through it. Tests that change the shared table or record reset it before they finish.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rennovel.game.GameStateStore;
import com.rennovel.game.HighScoreTable;
import com.rennovel.game.MyMidlet;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stores, the text field, key mapping, MD5 and the payment settings. */
public class PartsTest {
    @BeforeClass
    public static void startMidlet() {
        Emulator.start();
    }

    @Test
    public void highScoresRankTiesAboveAndDropTheFifth() {
        // The shared table is reset before and after the test, so other tests see the defaults.
        HighScoreTable table = MyMidlet.score;
        table.reset();
        // The new 50 ties with "Player 2" and is placed above it, which pushes the two lowest
        // defaults down and out.
        table.addScore(50, "tie");
        // Both 4 and then 5 compete for the last place, and only "five" stays in it.
        table.addScore(4, "low");
        table.addScore(5, "five");
        assertArrayEquals(new String[] {"Player 1", "tie", "Player 2", "Player 3", "five"}, table.names);
        assertArrayEquals(new int[] {100, 50, 50, 10, 5}, table.scores);
        // A second table over the same store shows that addScore has already written the ranking.
        HighScoreTable stored = new HighScoreTable("apache");
        stored.openStore();
        stored.closeStore();
        assertArrayEquals(table.names, stored.names);
        assertArrayEquals(table.scores, stored.scores);
        table.reset();
    }

    @Test
    public void theGameStateStoreKeepsEverySlot() {
        // langID is set to 1 before update, so slot 12 shows that update stores the current
        // language. The five arguments fill slots 0 to 4 and the array fills slots 5 to 10.
        MyMidlet.langID = 1;
        MyMidlet.rec.update(1, 2, 3, 4, 5, new int[] {6, 7, 8, 9, 10, 11});
        MyMidlet.langID = 0;
        GameStateStore stored = new GameStateStore("tempApache");
        stored.load();
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 0}, stored.values);
        // Zeroes the record again for later tests.
        MyMidlet.rec.update(0, 0, 0, 0, 0, new int[6]);
    }

    /**
     * Sends each character as a key press, in order.
     */
    private static void type(TextInputField field, String keys) {
        for (int i = 0; i < keys.length(); i++) {
            field.pressKey(keys.charAt(i));
        }
    }

    @Test
    public void theTextFieldCyclesLettersPerKeyAndEditsAtTheCursor() throws InterruptedException {
        TextInputField field = new TextInputField(0, 0, false, true);
        // "222" cycles one pending letter through a, b and c, and "3" ends it and starts d. Six
        // presses of 7 wrap round to p.
        type(field, "222");
        type(field, "3");
        type(field, "777777");
        assertEquals("cdp", field.getText());
        // Moving right ends the pending p, so 0 adds a space after it.
        field.moveRight();
        type(field, "0");
        assertEquals("cdp ", field.getText());
        // Two moves left put the cursor between d and p, where 9 inserts w. After 600 ms and a
        // tick the w is settled, so the next 9 adds a second w instead of cycling.
        field.moveLeft();
        field.moveLeft();
        type(field, "9");
        Thread.sleep(600);
        field.tick();
        type(field, "9");
        assertEquals("cdwwp ", field.getText());
        // The cursor sits after the second w. Backspace removes that w, and after one move left
        // the next backspace removes d, leaving "cwp ".
        field.backspace();
        field.moveLeft();
        field.backspace();
        assertEquals("cwp ", field.getText());
        // Alternating keys end a letter on every press; the field stops growing at 18 characters.
        type(field, "23232323232323232323");
        assertEquals(18, field.getText().length());
    }

    @Test
    public void backspaceEndsThePendingLetterAndAFullFieldStillCyclesIt() {
        TextInputField field = new TextInputField(0, 0, false, true);
        // Backspace deletes the pending a and ends it, so the next 2 starts a new a instead of
        // cycling to b.
        type(field, "32");
        field.backspace();
        type(field, "2");
        assertEquals("da", field.getText());
        // Sixteen more letters fill the field to 18. The next 2 still cycles the pending a to b,
        // while 3 adds nothing.
        type(field, "3232323232323232");
        type(field, "2");
        type(field, "3");
        assertEquals("dadadadadadadadadb", field.getText());
    }

    @Test
    public void keysMapToTheGamesCodes() {
        PlatformKeys keys = PlatformKeys.getInstance();
        int[] codes = {'0', '5', '9', '*', '#', -6, -7, -1, -2, -3, -4, -5, -50, 1000};
        int[] mapped = {200, 205, 209, 212, 211, -201, -202, 221, 222, 223, 224, 225, -207, 254};
        // Each code must map to the value at the same index, and the message names the code that
        // failed.
        for (int i = 0; i < codes.length; i++) {
            assertEquals("key " + codes[i], mapped[i], keys.mapKeyCode(codes[i]));
        }
    }

    @Test
    public void md5MatchesRfc1321() throws Exception {
        String[] inputs = {"", "a", "abc", "message digest", "abcdefghijklmnopqrstuvwxyz",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789",
            "12345678901234567890123456789012345678901234567890123456789012345678901234567890"};
        String[] digests = {"d41d8cd98f00b204e9800998ecf8427e", "0cc175b9c0f1b6a831c399e269772661",
            "900150983cd24fb0d6963f7d28e17f72", "f96b697d7cb7938d525a2f31aaf161d0",
            "c3fcd3d76192e4007dfb496cca67e13b", "d174ab98d277d9f5a5611c2c9f419d9f",
            "57edf4a22be3c955ac49da2e2107b67a"};
        // Each input gets a new digest object and must give the lowercase hex digest at the same
        // index, from the empty string up to 80 digits.
        for (int i = 0; i < inputs.length; i++) {
            Md5Digest md5 = new Md5Digest();
            md5.update(inputs[i], null);
            assertEquals(digests[i], md5.digestHex());
        }
    }

    @Test
    public void paymentSettingsGiveTheShortCodesAndTheMessage() throws Exception {
        MyMidlet midlet = (MyMidlet) MyMidlet.midlet;
        Resources resources = Resources.getInstance(midlet);
        // The refCode RNV001 from AppConfig ends the SMS text after the prefix and the given word.
        assertEquals("8655", resources.formatSmsNumber(6));
        assertEquals("8555", resources.formatSmsNumber(5));
        assertEquals("BG UP RNV001", resources.buildSmsMessage("UP"));
        assertEquals("RNV001", AppConfig.getInstance(midlet).getRefCode());
        // The private config table is cleared and refilled through the private loadConfig, so the
        // asserts see only what the test file holds.
        Hashtable config = (Hashtable) Emulator.field(resources, Resources.class, "config");
        config.clear();
        Method load = Resources.class.getDeclaredMethod("loadConfig", String.class);
        load.setAccessible(true);
        load.invoke(resources, "/settings-test.conf");
        assertEquals(3, config.size());
        assertEquals("2", config.get("A"));
        assertEquals("x=y", config.get("B"));
        assertEquals("last", config.get("C"));
    }
}
