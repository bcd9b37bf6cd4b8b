/*
 * Holds one line of text typed on a phone keypad and draws it in a fixed box with a blinking
 * cursor. In editable mode, pressKey does multi-tap entry: repeated presses of one digit key cycle
 * through its letters, replacing the pending character. The pending character is committed by
 * setting newChar, which happens when another key arrives, the cursor moves, or tick sees 500 ms
 * pass without a key. Otherwise, each key code is looked up in a table and its character is
 * inserted at once. tick must run regularly for pending characters to commit and for the cursor to
 * blink.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextInputField {

  /**
   * Multi-tap cycles used in editable mode: each press of a digit key steps to the next entry and
   * wraps back to the first.
   */
  private final char[] key1Symbols = { '.', '1', '!', '?' };
  private final char[] key2Lower = { 'a', 'b', 'c', '2' };
  private final char[] key3Lower = { 'd', 'e', 'f', '3' };
  private final char[] key4Lower = { 'g', 'h', 'i', '4' };
  private final char[] key5Lower = { 'j', 'k', 'l', '5' };
  private final char[] key6Lower = { 'm', 'n', 'o', '6' };
  private final char[] key7Lower = { 'p', 'q', 'r', 's', '7' };
  private final char[] key8Lower = { 't', 'u', 'v', '8' };
  private final char[] key9Lower = { 'w', 'x', 'y', 'z', '9' };
  private final char[] key0Space = { ' ', '0' };

  private final char[] key1SymbolsAlt = { '.', '?', '!', '1' };
  private final char[] key2Upper = { 'A', 'B', 'C', '2' };
  private final char[] key3Upper = { 'D', 'E', 'F', '3' };
  private final char[] key4Upper = { 'G', 'H', 'I', '4' };
  private final char[] key5Upper = { 'J', 'K', 'L', '5' };
  private final char[] key6Upper = { 'M', 'N', 'O', '6' };
  private final char[] key7Upper = { 'P', 'Q', 'R', 'S', '7' };
  private final char[] key8Upper = { 'T', 'U', 'V', '8' };
  private final char[] key9Upper = { 'W', 'X', 'Y', 'Z', '9' };
  private final char[] key0SpaceUpper = { ' ', '0' };

  private final char[] key1Digit = { '1' };
  private final char[] key2Digit = { '2' };
  private final char[] key3Digit = { '3' };
  private final char[] key4Digit = { '4' };
  private final char[] key5Digit = { '5' };
  private final char[] key6Digit = { '6' };
  private final char[] key7Digit = { '7' };
  private final char[] key8Digit = { '8' };
  private final char[] key9Digit = { '9' };
  private final char[] key0Digit = { '0' };

  /**
   * Parallel to keyCodes: in non-editable mode, a key code found at index i inserts allChars[i].
   */
  private static char[] allChars = { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i',
      'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c',
      'v', 'b', 'n', 'm', ',', '.', ' ', '@', '?', '"', '(', ')', '1', '2',
      '3', '*', '+', '=', '4', '5', '6', '#', '-', '7', '8', '9', '0', ';',
      ':', '!', 'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P', 'A', 'S',
      'D', 'F', 'G', 'H', 'J', 'K', 'L', 'Z', 'X', 'C', 'V', 'B', 'N', 'M' };

  private static int[] keyCodes = { 113, 119, 101, 114, 116, 121, 117, 105,
      111, 112, 97, 115, 100, 102, 103, 104, 106, 107, 108, 122, 120, 99,
      118, 98, 110, 109, 44, 46, 32, 64, 63, 34, 40, 41, 49, 50, 51, 42, 43,
      61, 52, 53, 54, 35, 45, 55, 56, 57, 48, 59, 58, 33, 81, 87, 69, 82,
      84, 89, 85, 73, 79, 80, 65, 83, 68, 70, 71, 72, 74, 75, 76, 90, 88, 67,
      86, 66, 78, 77, };

  private int[] keyCodesAlt = { 109, 114, 116, 121, 102, 103, 104, 118, 98,
      110 };

  private String[] digitLabels = { "0", "1", "2", "3", "4", "5", "6", "7",
      "8", "9" };

  private boolean active;

  private int boxX;

  private int boxY;

  private int boxWidth;

  private int boxHeight;

  private StringBuffer text = new StringBuffer();

  private StringBuffer maskedText;

  /**
   * Key of the pending multi-tap character; MIN_VALUE means no key has been pressed yet.
   */
  private int lastKey = Integer.MIN_VALUE;

  /**
   * Index in currentKeys of the pending character.
   */
  private int repeatIndex = 0;

  private char currentKeys[];

  private int cursorHeight = 17;

  /**
   * Insertion index in text, from 0 to text.length().
   */
  private int cursorPos = 0;

  private long blinkInterval = 500;

  private long lastBlinkTime = 0;

  private long lastKeyTime = 0;

  private long commitDelay = 500;

  /**
   * False while a multi-tap character is pending and may still be replaced; the cursor is only
   * drawn while this is true.
   */
  private boolean newChar = true;

  private boolean showClearButton;

  private boolean cursorVisible = true;

  private boolean editable;

  private int maxLength = 18;

  private String[] buttonLabels = { "abc", "ABC", "123" };

  private boolean masked;

  public TextInputField(int x, int y, boolean hasLabel, boolean enabled) {
    editable = true;
    active = true;
    masked = false;

    if (editable) {
      showClearButton = true;
    }

  }

  public final void backspace() {
    if (!active) {
      return;
    }

    // Deletes the character before the cursor and commits any pending character; at position 0
    // nothing changes.
    if (text.length() > 0 && cursorPos > 0) {
      cursorPos--;
      text.deleteCharAt(cursorPos);
      measureText();
      newChar = true;
      if (masked) {
        maskedText.deleteCharAt(cursorPos);
        measureText();
      }
    }
    if (!editable) {
      measureText();
    }
  }

  private void maskLastChar() {
    if (cursorPos == 0) {
      return;
    }

    // Overwrites the character before the cursor in text with '*'.
    text.setCharAt(cursorPos - 1, '*');
    measureText();
  }

  /**
   * The maxLength limit of 18 applies in both modes, so a full field ignores every key except a
   * repeat that cycles the pending character.
   */
  public final void pressKey(int keyCode) {
    if (editable && text.toString().length() >= maxLength && (newChar || keyCode != lastKey)) {
      return;
    } else if (!editable && text.toString().length() >= maxLength) {
      return;
    }

    if (!editable) {
      // A match at index i inserts allChars[i] and commits at once; an unknown code inserts
      // nothing.
      for (int i = 0; i < keyCodes.length; i++) {
        if (keyCode == keyCodes[i]) {
          newChar = true;
          if (masked) {
            text.insert(cursorPos, '*');
            maskedText.insert(cursorPos, allChars[i]);
          } else {
            text.insert(cursorPos, allChars[i]);
          }
          cursorPos++;
          measureText();
          return;
        }
      }
      return;
    }

    // The same key while still pending cycles; any other key, or the same key after a commit,
    // starts a new character.
    if (!newChar && keyCode == lastKey) {
      repeatIndex++;
    } else {
      newChar = true;
      lastKey = keyCode;
      repeatIndex = 0;
    }

    // keyCode is compared with the character codes '0' to '9'. Any other key leaves currentKeys
    // null, which only commits the pending character.
    switch (keyCode) {
    case '1':
      currentKeys = key1Symbols;
      break;
    case '2':
      currentKeys = key2Lower;
      break;
    case '3':
      currentKeys = key3Lower;
      break;
    case '4':
      currentKeys = key4Lower;
      break;
    case '5':
      currentKeys = key5Lower;
      break;
    case '6':
      currentKeys = key6Lower;
      break;
    case '7':
      currentKeys = key7Lower;
      break;
    case '8':
      currentKeys = key8Lower;
      break;
    case '9':
      currentKeys = key9Lower;
      break;
    case '0':
      currentKeys = key0Space;
      break;
    default:
      currentKeys = null;
    }

    if (currentKeys != null) {
      // Wraps the cycle: key 2 has four entries, so a fifth quick press gives index 4, which wraps
      // to 0 and returns to 'a'.
      if (repeatIndex >= currentKeys.length) {
        repeatIndex -= currentKeys.length;
      }

      // A new character is inserted and the cursor moves past it; a repeat rewrites the character
      // just before the cursor instead.
      if (newChar) {
        text.insert(cursorPos, currentKeys[repeatIndex]);
        if (masked) {
          maskLastChar();
          maskedText.insert(cursorPos, currentKeys[repeatIndex]);
        }
        cursorPos++;
      } else {
        if (cursorPos <= 0) {
          return;
        }
        text.setCharAt(cursorPos - 1, currentKeys[repeatIndex]);
        if (masked) {
          maskedText.setCharAt(cursorPos - 1, currentKeys[repeatIndex]);
        }
      }

      measureText();
      // Marks the character as pending and restarts the 500 ms commit timer that tick checks.
      lastKeyTime = System.currentTimeMillis();
      newChar = false;
    }
  }

  public final void handleTouch(int x, int y) {
    // Touches within 10 pixels of the box activate the field. The box is only set by paint, so
    // before the first paint the test area is the 20-pixel square around the origin.
    if (boxX - 10 < x && x < boxX + boxWidth + 10 && boxY - 10 < y
      && y < boxY + boxHeight + 10) {
      active = true;
    }
  }

  public final String getText() {
    return text.toString();
  }

  private void measureText() {
    TextRenderer.stringWidth(text.toString());
  }

  public final void moveLeft() {
    if (!active) {
      return;
    }

    if (cursorPos > 0) {
      cursorPos--;
      measureText();
      newChar = true;
    }
  }

  public final void moveRight() {
    if (!active) {
      return;
    }

    if (cursorPos < text.length()) {
      // While a character is pending, the cursor already sits after it, so this only commits the
      // character without moving.
      if (newChar) {
        cursorPos++;
      }
      measureText();
      newChar = true;
    }
  }

  public final void paint(Graphics g, int shiftX, int shiftY, int width,
    int height) {
    // The box geometry is fixed at (10, 30), 200 by 30, and is stored for handleTouch.
    boxX = 10;

    boxY = 30;
    boxWidth = 200;
    boxHeight = 30;

    g.setColor(0xffffff);
    g.fillRoundRect(boxX, boxY, boxWidth - 10, boxHeight, 0, 0);

    if (showClearButton) {
      if (active) {
        g.setColor(0xffffff);
        g.fillRoundRect(boxX, boxY, boxWidth - 10, boxHeight, 0, 0);
        g.setColor(0xff0000);
        // The red button area spans x 168 to 199, inside the right end of the 190-wide white box,
        // which ends at x 200.
        g.fillRect(boxX + boxWidth - 42, boxY + 1, 31, boxHeight - 2);
        TextRenderer.drawString(g, buttonLabels[0], 0xFF000000, 0xFFFFFFFF,
          boxX + boxWidth - 40, boxY + (boxHeight / 2 - 8));
      }
    }

    int pad = 15;
    // With boxY 30 and height 30, the text top is at y 37.
    int textY = boxY + boxHeight / 2 - 8;

    TextRenderer.drawString(g, text.toString(), 0xFFFFFFFF, 0xFF000000,
      pad, textY);

    // The cursor is hidden during multi-tap entry and during the off half of each blink.
    if (cursorVisible && newChar && active) {
      int lineY = boxY + boxHeight / 2;
      g.setColor(0x002C37);
      // The cursor x is 15 plus the styled width of the first cursorPos characters; the line runs
      // 8 pixels above and below y 45, so from 37 to 53.
      g.drawLine(
        pad
          + TextRenderer.stringWidthStyled(text.toString(), 0xFFFFFFFF,
          0xFF000000, 0, cursorPos),
        lineY - cursorHeight / 2,
        pad
          + TextRenderer.stringWidthStyled(text.toString(), 0xFFFFFFFF,
          0xFF000000, 0, cursorPos), lineY + cursorHeight / 2);
    }

  }

  public final void tick() {
    if (!active) {
      return;
    }

    long now = System.currentTimeMillis();
    // Flips the cursor about every 500 ms.
    if (lastBlinkTime + blinkInterval < now) {
      cursorVisible = !cursorVisible;
      lastBlinkTime = now;
    }

    // A pending character commits once 500 ms pass with no key press.
    if (!newChar && lastKeyTime + commitDelay < now) {
      try {
        if (masked) {
          maskLastChar();
        }
        newChar = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
