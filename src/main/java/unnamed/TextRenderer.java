/*
 * Draws and measures text with a bitmap font that is read once from the /img/fonts.pipo resource,
 * for the characters listed in charMap. toGlyphCodes first turns a string into one byte per
 * character. drawBytes then walks those bytes: with no Graphics it only sums glyph widths, and
 * with one it also copies each glyph into an ARGB buffer and draws it through drawClipped.
 * Per-glyph widths, first rows and heights come from three parallel tables indexed by charMap
 * position. The public methods are thin wrappers that pick the colors and ranges passed to
 * drawBytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TextRenderer {
private static byte[] fontData = null;   // font sheet, one byte per pixel
/**
 * Position in this table is the glyph index used by every per-glyph table and by the font sheet
 * layout; a character's code is its first matching position here minus 127.
 */
private static final char charMap[] =
{
    0x0061, 0x1EA4,
    0x1EC3, 0x006C,
    0x01A1, 0x00DA,
    0x0032, 0x003A,
    0x1EEF, 0x00E1,
    0x1EA6, 0x00CA,
    0x004C, 0x1EDB,
    0x00D9, 0x0033,
    0x003B, 0x1EEE,
    0x00E0, 0x1EAC,
    0x1EBE, 0x006D,
    0x1EDD, 0x1EE4,
    0x0034, 0x007B,
    0x00F5, 0x1EA1,
    0x1EA8, 0x1EC0,
    0x004D, 0x1EE3,
    0x1EE6, 0x0035,
    0x007D, 0x00D5,
    0x1EA3, 0x0062,
    0x1EC6, 0x006E,
    0x1EDF, 0x01B0,
    0x0036, 0x005B,
    0x1ED7, 0x0041,
    0x0042, 0x1EC2,
    0x004E, 0x01A0,
    0x1EE9, 0x0037,
    0x005D, 0x1ED6,
    0x00C1, 0x0063,
    0x0066, 0x006F,
    0x1EDA, 0x1EEB,
    0x0038, 0x003C,
    0x1EE1, 0x00C0,
    0x0043, 0x0046,
    0x00F3, 0x1EDC,
    0x1EF1, 0x0039,
    0x003E, 0x1EE0,
    0x1EA0, 0x0064,
    0x0067, 0x00F2,
    0x1EE2, 0x1EED,
    0x0021, 0x002C,
    0x0129, 0x1EA2,
    0x0044, 0x0047,
    0x1ECD, 0x1EDE,
    0x01AF, 0x0040,
    0x002E, 0x0128,
    0x0103, 0x0111,
    0x0068, 0x1ECF,
    0x0070, 0x1EE8,
    0x0023, 0x007C,
    0x1EF5, 0x1EAF,
    0x0110, 0x0048,
    0x004F, 0x0050,
    0x1EEA, 0x0024,
    0x005C, 0x00FD,
    0x1EB1, 0x0065,
    0x0069, 0x00D3,
    0x0071, 0x1EF0,
    0x0025, 0x0060,
    0x1EF3, 0x1EB7,
    0x00E9, 0x00ED,
    0x00D2, 0x0051,
    0x1EEC, 0x005E,
    0x007E, 0x1EF7,
    0x1EB3, 0x00E8,
    0x00EC, 0x1ECC,
    0x0072, 0x0076,
    0x0026, 0x00E3,
    0x1EF9, 0x0102,
    0x1EB9, 0x1ECB,
    0x1ECE, 0x0052,
    0x0056, 0x002A,
    0x00C3, 0x1EF4,
    0x1EAE, 0x1EBB,
    0x1EC9, 0x00F4,
    0x0073, 0x0077,
    0x0028, 0x1EB5,
    0x00DD, 0x1EB0,
    0x0045, 0x0049,
    0x1ED1, 0x0053,
    0x0057, 0x0029,
    0x1EB4, 0x1EF2,
    0x1EB6, 0x00C9,
    0x00CD, 0x1ED3,
    0x0074, 0x0078,
    0x002D, 0x1EAB,
    0x1EF6, 0x1EB2,
    0x00C8, 0x00CC,
    0x1ED9, 0x0054,
    0x0058, 0x005F,
    0x1EAA, 0x1EF8,
    0x00E2, 0x1EB8,
    0x1ECA, 0x1ED5,
    0x0075, 0x0079,
    0x002B, 0x1EBD,
    0x00C8, 0x1EA5,
    0x1EBA, 0x1EC8,
    0x00D4, 0x00FA,
    0x0059, 0x003D,
    0x1EBC, 0x00C8,
    0x1EA7, 0x00EA,
    0x006A, 0x1ED0,
    0x00F9, 0x007A,
    0x0027, 0x1EC5,
    0x00C8, 0x1EAD,
    0x1EBF, 0x004A,
    0x1ED2, 0x1EE5,
    0x005A, 0x0022,
    0x1EC4, 0x00C8,
    0x1EA9, 0x1EC1,
    0x006B, 0x1ED8,
    0x1EE7, 0x0030,
    0x003F, 0x0169,
    0x00C8, 0x00C2,
    0x1EC7, 0x004B,
    0x1ED4, 0x0055,
    0x0031, 0x002F,
    0x0168, 0x00C8
};
// Calculate drawing width of given string
private static int measureBytes(byte str[], int fg, int bg, 
														int off, int len)
{
	// Passing a null Graphics makes drawBytes only sum widths, but it still loads the font data on
	// first use.
	return drawBytes(null, 0, 0, str, fg, bg, off, len);
}
/**
 * Holds the ARGB pixels of the 16 by 16 glyph drawn from atSignData; it is static and shared by
 * all calls.
 */
private static int[] pixelBuffer16 = new int [16 * 16];
//Draw given string at given coords
private static int drawBytes(Graphics g, int x, int y, byte glyphs[], 
												int fg, int bg, int off, int len)
{
    // ------------------------      cached accumulated width
	int accum = 0,
            doneAt = off + len;
	// The whole sheet is read into fontData on the first draw or measurement and then kept; each
	// byte is 0 for transparent, 1 for foreground or 2 for background.
	if (null == fontData) {
            InputStream dis = TextRenderer.class.getResourceAsStream(
                    "/img/fonts.pipo");
		try {
			fontData = new byte[dis.available()];
			dis.read(fontData);
			dis.close();
		}
		catch (IOException iox) {
			iox.printStackTrace();
		}
		Runtime.getRuntime().gc();
	}
	// Width accumulates per line: a newline byte resets accum to 0 and moves y down 17 pixels, so
	// the returned value is the width of the last line only.
	for (int pos = off; pos < doneAt; pos++) {
		if (glyphs[pos] != 127) {
			byte glyph = glyphs[pos];
			// characters missing from charMap leave a 3 pixel gap
			int glyphWidth = 3;
			// An index equal to totalCharacters marks a character that toGlyphCodes did not find;
			// it draws nothing and advances by 3.
			if (glyph + 127 != totalCharacters) {
            // Index 87 is drawn from atSignData instead of the font sheet. Its width still comes
            // from MAP_GLYPHS_WIDTH_INDEX.
            if ((glyph + 127) != 87) {
		int yCoord, yThru;
		// Rows above the first drawn row, and rows at or below first row plus height, are left
		// out. Tracing index 10: column 10 % 9 = 1 and cell row 10 / 9 = 1, so reading starts at
		// 11 + 1683 + first row * 99.
		yCoord = MAP_Y_INDEX[glyph + 127];
		// Entries with first row 100 and height -99 give yThru = 1, so no row is copied and
		// drawClipped finds no area; those glyphs only advance by their width.
		yThru = yCoord + MAP_HEIGHT_INDEX[glyph + 127];
        // font sheet: 9 glyph cells per row, each cell 11 x 17 bytes
        int positionInFontImage = ((glyph + 127) % 9) * 11 +
									((glyph + 127)/9) * 187*9 +
                                    MAP_Y_INDEX[glyph + 127] * 11 * 9; 
		if (null != g) {
            // pixelBuffer keeps the cell layout of 11 ints per row, so row i of the cell lands at
            // i * 11, and drawClipped later starts reading at the first drawn row.
            for (int i = yCoord; i < yThru; i++) {
            for (int j = 0; j < MAP_GLYPHS_WIDTH_INDEX[glyph + 127]; j++) {
            switch (fontData[positionInFontImage + j]) {
                case 1:
                    pixelBuffer[ i * 11 + j] = fg;
                    break;

                case 2:
                    pixelBuffer[ i * 11 + j] = bg;
                    break;

                case 0:
                default:
                    pixelBuffer[ i * 11 + j ] =	0x00000000;
                    break;
            }
		}
		positionInFontImage += 99; 	// next pixel row of the sheet
		}
        }
	// The glyph goes at the pen position x + accum and is shifted down by its first row, matching
	// where that row sits in its cell.
	if (g != null)
			drawClipped(g, pixelBuffer, MAP_Y_INDEX[glyph + 127] * 11 ,
			11, x + accum, y + MAP_Y_INDEX[glyph + 127],
										MAP_GLYPHS_WIDTH_INDEX[glyph + 127],
										MAP_HEIGHT_INDEX[glyph + 127], 
										true);
            }
            else if (g != null) {
                // In atSignData the roles are swapped: 1 takes bg and 2 takes fg.
                for (int i = 0; i < 16; i++) {
                    for (int j = 0; j < 16; j++) {
                        byte tc =  atSignData[(i << 4) + j];
                        switch (tc) {
                            case 1:
                                pixelBuffer16[(i << 4) + j] = bg;
                                break;
                            case 2:
                                pixelBuffer16[(i << 4) + j] = fg;
                                break;

                            case 0:
                            default:
                                pixelBuffer16[(i << 4) + j] =
                                        0;
                                break;
                        }
                    }
                }
                // The 16 by 16 bitmap is drawn with its top at y, not shifted by a first-row value
                // as font-sheet glyphs are.
                drawClipped(g, pixelBuffer16, 0, 16, x + accum, y,
                                16, 16, true);
            }
		// one pixel narrower when the foreground is fully transparent
		if ((fg & 0xff000000) == 0x00000000)
			glyphWidth = MAP_GLYPHS_WIDTH_INDEX[glyph + 127] - 1;
		else
			glyphWidth = MAP_GLYPHS_WIDTH_INDEX[glyph + 127];
			}
			// With fg = 0, a glyph whose table width is 8 advances accum by 7; with an opaque fg
			// it advances by 8.
			accum += glyphWidth;
		}
        // newline
		else {
			accum = 0;
			y += TEXT_INCREMENT_Y;
		}
	}
	return accum;
}

// MIDP clips drawRGB to the clip area, but MicroEmulator throws for pixels outside its image, so
// the glyph is cut to the clip area here.
private static void drawClipped(Graphics g, int rgb[], int offset, int scan, int x, int y,
												int width, int height, boolean alpha)
{
	// Draws only the overlap of the glyph box and the clip rectangle. A glyph at x = -3 with clip
	// x 0 gets left = 0, and the source offset skips its first 3 columns; an empty overlap draws
	// nothing.
	int left = Math.max(x, g.getClipX()), top = Math.max(y, g.getClipY());
	int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
	int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
	if (left < right && top < bottom)
		g.drawRGB(rgb, offset + (top - y) * scan + left - x, scan, left, top,
										right - left, bottom - top, alpha);
}
// Return byte equivalent of each argument char
private static byte[] toGlyphCodes(String s)
{
	// Characters are found by a linear search through charMap. A character that is not found gets
	// totalCharacters - 127, and a newline gets 127, the marker that drawBytes checks.
	byte codes[] = new byte[s.length()];
	for (int i = 0; i < codes.length; i++) {
		if (s.charAt(i) != '\n') {
			char ch = s.charAt(i);
		int foundidx = 0;
		for (; foundidx < totalCharacters && ch != charMap[foundidx]; foundidx++);
		codes[i] = (byte)(foundidx - 127);
		}
		else codes[i] = 127;
	}
	return codes;
}
// Draw given string centered horizontally at centerX, y
public static void drawCentered(Graphics g, String s, int fg, int bg,
																int centerX, int y)
{
	// Measuring with the same fg as drawing keeps the width used for centering equal to the drawn
	// advance.
	byte glyphs [] = toGlyphCodes(s); 
		int	off =  0;
		int length =  s.length(); 
													// Center x
int dx = centerX - 
				measureBytes(
					glyphs,
                    fg,
                    bg,
                    off,
										length) / 2;
// The string starts half its measured width left of centerX. A 40-pixel string at centerX = 120
// starts at x = 100.
drawBytes(g, dx, y,
                        glyphs, fg, bg, off, length);
}
public static void drawString(Graphics g, String s, int fg, int bg,
															int x, int y)
{
// Draws the whole string with its top-left at x, y; each newline returns to x and moves down 17
// pixels.
byte glyphs []  = toGlyphCodes(s); 
	
	drawBytes(
	g, x, y,
	glyphs, fg, bg, 0,
	s.length());
}
public static int stringWidth(String s)
{
	// Measures with fg 0, whose alpha is zero, so each glyph counts one pixel less than when it is
	// drawn with an opaque color.
	byte glyphs []  = toGlyphCodes(s);
	return
	measureBytes(
		glyphs, 0, 0,  0,
	s.length());
}
public static int stringWidthColored(String s, int fg, int bg)
{
	// Measures with an opaque black foreground, which gives the full table widths.
	byte glyphs []  = toGlyphCodes(s);
	return
	measureBytes(
		glyphs,
                    0xff000000,
                    0xffffffff,  0,
	s.length());
}
public static int stringWidthStyled(String s, int fg, int bg,
													int alignment, int len)
{
	// Measures only the first len characters with an opaque foreground, so widths are full table
	// widths; len must not exceed the string length.
	byte glyphs []  = toGlyphCodes(s);
	return
	measureBytes(
		glyphs,
		0xffffffff,
                    0xff000000,
	0, len);
}

	// 16 x 16 bitmap of the '@' glyph
private static final byte[] atSignData = {
            0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 2, 2, 2,
            1, 1, 0, 0, 0, 0, 0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 0, 0, 0, 0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 2, 1,
            0, 0, 1, 2, 1, 0, 1, 1, 2, 2, 2, 1, 2, 1, 2, 2, 1, 0, 1, 2, 1, 1, 2, 2, 1, 1, 1, 2, 2, 1, 1, 2, 1, 1, 2, 1,
            0, 1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0,
            0, 0, 1, 2, 1, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 1, 1, 2, 2,
            1, 1, 2, 1, 0, 0, 1, 2, 1, 0, 1, 2, 2, 2, 1, 2, 2, 2, 1, 1, 0, 0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 2,
            1, 0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 0, 0, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0, 0, 0,
            0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0
};

/**
 * Holds one 11 by 17 font cell of ARGB pixels; rows above a glyph's first drawn row keep earlier
 * contents and are not passed to drawRGB.
 */
private static int [] pixelBuffer = new int [11 * 17];
/**
 * Three parallel tables indexed by charMap position: advance width in pixels, first drawn row
 * within the 17-row cell, and number of rows drawn.
 */
private static final int
		MAP_GLYPHS_WIDTH_INDEX[] = {    // Glyph widths
            7, 8, 8, 4, 8, 8, 7, 3, 9, 7, 8, 7, 7, 8, 8, 7, 3, 9, 7, 8, 8, 10, 8, 8, 8, 5, 8, 7,
            8, 7, 11, 8, 8, 7, 5, 8, 7, 8, 7, 8, 8, 9, 7, 4, 8, 8, 8, 8, 9, 8, 9, 7, 4, 8, 8, 6, 6, 8, 8, 9, 7, 8, 8, 8,
            8, 7, 8, 8, 9, 7, 8, 8, 8, 8, 8, 8, 8, 9, 4, 4, 6, 8, 8, 8, 8, 8, 9, 16, 4, 6, 7, 9, 8, 8, 8, 9, 10, 3, 8,
            7, 9, 8, 8, 8, 9, 7, 7, 7, 7, 7, 4, 8, 8, 9, 11, 4, 7, 7, 7, 4, 8, 8, 9, 7, 10, 7, 7, 7, 4, 8, 6, 7, 11, 7,
            7, 8, 7, 4, 8, 8, 8, 7, 8, 8, 8, 7, 4, 8, 6, 10, 5, 8, 8, 8, 7, 4, 8, 8, 10, 5, 8, 8, 8, 7, 4, 8, 5, 7, 7,
            7, 8, 8, 7, 4, 8, 8, 8, 8, 8, 8, 7, 7, 4, 8, 8, 7, 7, 7, 1, 8, 7, 4, 8, 8, 8, 8, 7, 1, 7, 7, 5, 8, 8, 7, 3,
            7, 1, 7, 8, 6, 8, 8, 9, 5, 7, 1, 8, 7, 7, 8, 8, 7, 6, 8, 1, 8, 7, 8, 8, 8, 6, 7, 8, 1
		},
		MAP_Y_INDEX[] = {    // first drawn row of each glyph cell
            7, 2, 2, 5, 6, 2, 5, 6, 4, 4, 2, 2, 5, 4, 2, 5, 6, 2, 4, 2, 2, 7, 4, 5, 5, 3, 4,
            7, 0, 2, 5, 6, 1, 5, 3, 2, 3, 5, 2, 7, 3, 6, 5, 4, 2, 5, 5, 0, 5, 4, 4, 5, 4, 0, 2, 7, 5, 7, 2, 4, 5, 6, 4,
            2, 5, 5, 4, 2, 6, 5, 6, 2, 5, 5, 7, 4, 4, 3, 5, 12, 4, 1, 5, 5, 7, 1, 4, 100, 11, 2, 4, 4, 5, 3, 7, 2, 3, 3,
            7, 2, 5, 5, 5, 5, 2, 4, 3, 4, 2, 7, 5, 2, 7, 4, 3, 3, 4, 4, 4, 4, 2, 4, 1, 7, 9, 3, 2, 4, 4, 5, 7, 7, 2, 4,
            4, 2, 7, 5, 1, 5, 5, 7, 2, 5, 0, 3, 3, 4, 7, 7, 5, 2, 2, 0, 5, 5, 4, 5, 5, 5, 0, 2, 2, 2, 2, 4, 5, 7, 10, 2,
            1, 0, 2, 2, 4, 5, 5, 12, 0, 2, 4, 5, 5, 2, 7, 7, 7, 4, 100, 4, 1, 1, 2, 4, 5, 6, 2, 100, 4, 4, 5, 2, 4, 7,
            0, 2, 100, 4, 4, 5, 2, 7, 5, 0, 0, 100, 2, 4, 5, 2, 3, 5, 5, 4, 100, 2, 4, 5, 0, 5, 5, 3, 2, 100
		},
		MAP_HEIGHT_INDEX[] = {
            8, 13, 13, 10, 9, 13, 10, 10, 11, 11, 13, 13, 10, 11, 13, 10, 11, 13, 11, 15, 13, 8,
            11, 12, 10, 14, 11, 10, 15, 13, 10, 11, 14, 10, 14, 13, 12, 10, 15, 8, 12, 9, 10, 13, 13, 10, 10, 15, 10,
            11, 11, 10, 13, 15, 13, 8, 10, 8, 13, 11, 10, 7, 11, 13, 10, 10, 11, 13, 11, 10, 7, 13, 12, 10, 10, 11, 13,
            12, 10, 5, 11, 14, 10, 10, 10, 14, 11, -99, 4, 13, 11, 11, 10, 12, 10, 13, 13, 14, 10, 13, 10, 10, 10, 10,
            13, 12, 12, 13, 13, 8, 10, 13, 10, 13, 12, 4, 13, 13, 11, 11, 13, 11, 14, 8, 4, 14, 13, 11, 11, 12, 8, 8,
            13, 11, 13, 13, 10, 12, 14, 10, 10, 7, 13, 12, 15, 12, 12, 11, 8, 8, 11, 13, 13, 15, 10, 10, 11, 10, 10, 11,
            15, 13, 15, 13, 13, 11, 10, 8, 3, 13, 14, 15, 13, 13, 13, 10, 10, 3, 15, 13, 11, 12, 12, 13, 8, 10, 7, 11,
            -99, 11, 14, 14, 13, 11, 10, 7, 13, -99, 11, 11, 12, 13, 11, 8, 5, 13, -99, 13, 11, 10, 13, 10, 10, 5, 15,
            -99, 13, 11, 10, 15, 12, 11, 10, 11, -99, 13, 13, 10, 15, 10, 10, 12, 13, -99
		};
private static final int
		totalCharacters = charMap.length;
/**
 * Matches the 17-row height of a font cell.
 */
private static final int
	   TEXT_INCREMENT_Y = 17;		// spacing between lines vertically
public TextRenderer()
{
}
}
