package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

/** Buying in the shop sends a premium SMS; the billing stand-in refuses, a test's own one pays. */
public class ShopJobTest {
    /** The test's own billing: records each SMS and pays when told to. */
    private static final class Billing extends ConnectorAdapter {
        /**
         * Decides whether send returns normally or throws the IOException that marks a failed
         * purchase.
         */
        boolean paid;
        final List<String> sent = new ArrayList<String>();

        public Connection open(final String name, int mode, boolean timeouts) {
            return new MessageConnection() {
                public Message newMessage(String type) {
                    return new TextMessage() {
                        public void setPayloadText(String text) {
                            sent.add(name + " " + text);
                        }
                    };
                }

                public void send(Message message) throws IOException {
                    if (!paid) {
                        throw new IOException("not paid");
                    }
                }

                public void close() {
                }
            };
        }
    }

    /**
     * JUnit makes a new instance for each test, so this stays null unless the test registers its
     * own billing.
     */
    private Billing billing;

    @BeforeClass
    public static void startMidlet() {
        Emulator.start();
    }

    @Before
    public void openTheShop() {
        // From level 6 this key sequence opens the shop.
        Emulator.playLevel(6);
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.await("the shop", () -> GameScreen.state == 7, 3000);
    }

    @After
    public void dropBilling() {
        if (billing != null) {
            // Unregistering brings back the default connection, whose sends fail, for the next
            // test.
            ImplFactory.unregistedGCF("sms", billing);
        }
    }

    private static void buy(int item) {
        // Each UP or DOWN moves shopIndex by one until it equals item.
        while (GameScreen.shopIndex < item) {
            Emulator.press(Emulator.DOWN);
        }
        while (GameScreen.shopIndex > item) {
            Emulator.press(Emulator.UP);
        }
        // -1 means no answer yet, so the status checked afterwards comes from this purchase.
        SmsSender.sendStatus = -1;
        Emulator.press(Emulator.FIRE);
        Emulator.await("the purchase's answer", () -> GameScreen.state == 8, 3000);
    }

    @Test
    public void unpaidPurchaseShowsTheErrorScreenAndGrantsNothing() {
        Hero player = GameScreen.player;
        int lives = player.lives;
        buy(0);
        // A status of 1 means the send failed. Lives and stats staying equal to Emulator.STATS
        // shows nothing was granted.
        assertEquals(1, SmsSender.sendStatus);
        assertEquals(lives, player.lives);
        assertArrayEquals(Emulator.STATS, player.stats);
        // Both '*' and the left soft key lead from the error screen back to the shop.
        Emulator.press('*');
        Emulator.await("the shop", () -> GameScreen.state == 7, 3000);
        buy(1);
        assertEquals(0, player.blinkCount);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.await("the shop", () -> GameScreen.state == 7, 3000);
    }

    @Test
    public void yesSendsTheSameSmsAgain() {
        billing = new Billing();
        ImplFactory.registerGCF("sms", billing);
        // Item 4 is sent to the short code 8555. Billing is not paid, so the send fails, and '#'
        // sends the same text again, still failing.
        buy(4);
        Emulator.press('#');
        Emulator.await("the second send", () -> billing.sent.size() == 2, 3000);
        assertEquals("sms://8555 BG UP RNV001", billing.sent.get(0));
        assertEquals(billing.sent.get(0), billing.sent.get(1));
        assertEquals(1, SmsSender.sendStatus);
    }

    @Test
    public void paidPurchasesGrantEachItemAndShowSuccess() {
        billing = new Billing();
        billing.paid = true;
        ImplFactory.registerGCF("sms", billing);
        Hero player = GameScreen.player;
        int lives = player.lives;
        int[] stats = player.stats.clone();
        // With Billing paid, each item returns status 0. The right soft key takes the success
        // screen back to the shop.
        for (int item = 0; item < 6; item++) {
            buy(item);
            assertEquals(0, SmsSender.sendStatus);
            Emulator.press(Emulator.SOFT_RIGHT);
            Emulator.await("the shop", () -> GameScreen.state == 7, 3000);
        }
        // Each purchase sends once, so entry 0 belongs to item 0 and entry 5 to item 5.
        assertEquals("sms://8655 BG UP RNV001", billing.sent.get(0));
        assertEquals("sms://8555 BG UP RNV001", billing.sent.get(5));
        // Together the six items add 5 lives, make the player invincible, set blinkCount to 11 and
        // change the stats as listed.
        assertEquals(lives + 5, player.lives);
        assertTrue(player.invincible);
        assertEquals(11, player.blinkCount);
        assertArrayEquals(new int[] {stats[0] + 10, -1, stats[2] + 200, stats[3] + 200, stats[4] + 10,
                stats[5] + 15}, player.stats);
    }
}
