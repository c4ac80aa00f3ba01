package prileto.com.mobilecitations.util;

/**
 * Text formatting for the receipt printer with ESC/POS control codes. Each method wraps the text
 * it is given, so they nest, e.g. center(setBold(setSize(text, 2, 2))). Every style is switched
 * off again after its text; alignLeft and center end the line.
 */
public class PrinterUtil {

    private static final String ESC = "\u001B";
    private static final String GS = "\u001D";
    private static final String LF = "\n";
    private static final String HT = "\t";

    /** ESC a n: justification, 0 left, 1 center. */
    private static final String ALIGN_LEFT = ESC + "a" + (char) 0;
    private static final String ALIGN_CENTER = ESC + "a" + (char) 1;

    /** ESC E n: emphasized (bold) on / off. */
    private static final String BOLD_ON = ESC + "E" + (char) 1;
    private static final String BOLD_OFF = ESC + "E" + (char) 0;

    /** ESC M n: character font, 0 font A (normal), 1 font B (smaller). */
    private static final String FONT_A = ESC + "M" + (char) 0;
    private static final String FONT_B = ESC + "M" + (char) 1;

    /** GS ! 0: normal character size. */
    private static final String SIZE_NORMAL = GS + "!" + (char) 0;

    /**
     * A left-aligned line.
     */
    public static String alignLeft(String text) {
        return ALIGN_LEFT + text + LF;
    }

    /**
     * A centered line; the alignment goes back to left after it.
     */
    public static String center(String text) {
        return ALIGN_CENTER + text + LF + ALIGN_LEFT;
    }

    public static String setBold(String text) {
        return BOLD_ON + text + BOLD_OFF;
    }

    /**
     * Text in the second (smaller) font.
     */
    public static String setFont2(String text) {
        return FONT_B + text + FONT_A;
    }

    /**
     * Text magnified width times wide and height times high, 1 to 8 each (1, 1 is the normal
     * size): GS ! n with the width in the high half of n and the height in the low half.
     */
    public static String setSize(String text, int width, int height) {
        char size = (char) (((width - 1) << 4) | (height - 1));
        return GS + "!" + size + text + SIZE_NORMAL;
    }

    /**
     * A centered bold title in double size.
     */
    public static String setTitle(String text) {
        return center(setBold(setSize(text, 2, 2)));
    }

    /**
     * A centered bold title in triple size.
     */
    public static String setTitleBig(String text) {
        return center(setBold(setSize(text, 3, 3)));
    }

    /**
     * The text moved to the next tab stop.
     */
    public static String horizontalTab(String text) {
        return HT + text;
    }

    /**
     * The given number of line feeds.
     */
    public static String addBreakLines(int lines) {
        StringBuilder breakLines = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            breakLines.append(LF);
        }
        return breakLines.toString();
    }

    /**
     * A rule made of the character repeated over the paper width, e.g. 32 dashes.
     */
    public static String drawALineForPrint(String character, int paperWidth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < paperWidth; i++) {
            line.append(character);
        }
        return line.toString();
    }
}
