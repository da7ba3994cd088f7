/*
 * Runs XO in MicroEmulator as a phone would and drives its canvas with key codes, one job per
 * test. Afterwards it checks the static state: the board TGame.mas, TPlayer.level and result, the
 * menu's mode and row, and the "XO" record store. The helpers build board positions
 * (fillWithoutFive, fourInARow), tally pieces and read the saved level. RulesTest reuses startXO,
 * fillWithoutFive and the key constants.
 */
import static org.junit.Assert.*;

import static javax.microedition.lcdui.Canvas.KEY_NUM0;
import static javax.microedition.lcdui.Canvas.KEY_NUM7;
import static javax.microedition.lcdui.Canvas.KEY_POUND;
import static javax.microedition.lcdui.Canvas.KEY_STAR;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * One test a job: XO started by MicroEmulator as a phone starts it, driven by key codes.
 */
public class XOTest {

    /**
     * These are the key codes the tests send for the arrows and the select key.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    TGame game;

    /** Starts XO anew in MicroEmulator, with an empty record store, and returns its canvas. */
    static TGame startXO() {
        // The memory record store keeps saves from leaking between tests. The system class loader
        // makes the MIDlet use the same classes whose statics the tests read.
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "XO"});
        return XO.getMIDlet().myCanvas;
    }

    /** Fills the board with X and O in pairs, each row shifted, so no five stand in a row. */
    static void fillWithoutFive() {
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 10; x++) {
                // Cells are filled in pairs, and each row is shifted by one. Row 0 reads 1,1,2,2,…
                // and row 1 reads 2,2,1,1,…, so no row, column or diagonal runs longer than two.
                TGame.mas[y][x] = 1 + (x / 2 + y) % 2;
            }
        }
    }

    @Before
    public void start() {
        game = startXO();
    }

    void press(int... keys) {
        for (int key : keys) {
            game.keyPressed(key);
        }
    }

    /**
     * This counts cells equal to elem: 1 for the player's pieces, 2 for the phone's.
     */
    static int count(int elem) {
        int n = 0;
        for (int[] row : TGame.mas) {
            for (int cell : row) {
                if (cell == elem) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Four X along the first index from (0,0); the cursor on the fifth cell. */
    void fourInARow() {
        for (int i = 0; i < 4; i++) {
            TGame.mas[i][0] = 1;
        }
        // The cursor (xx, yy) is placed on mas[4][0], the cell that completes the five.
        game.xx = 4;
        game.yy = 0;
    }

    static int storedLevel() throws Exception {
        RecordStore store = RecordStore.openRecordStore("XO", true);
        // Record 1's first byte is taken as the level, and -1 means the store has no records.
        int level = store.getNumRecords() > 0 ? store.getRecord(1)[0] : -1;
        store.closeRecordStore();
        return level;
    }

    @Test
    public void startShowsLogoThenBoardWithMenuOpen() {
        assertTrue(game.start);
        press(FIRE);
        assertFalse(game.start);
        assertEquals(1, TPlayer.level);
        assertEquals(1, game.menu.getMode());
        assertEquals(0, game.menu.getSelItem());
    }

    @Test
    public void menuMovesPastHiddenRowsAndToggles() {
        // At level 1 with no save, rows 1 and 2 are hidden, so DOWN from 0 lands on 3. KEY_POUND
        // then closes the menu and the right soft key reopens it.
        press(FIRE, DOWN);
        assertEquals(3, game.menu.getSelItem());
        press(UP);
        assertEquals(0, game.menu.getSelItem());
        press(KEY_POUND);
        assertEquals(0, game.menu.getMode());
        press(game.RightSoftKey);
        assertEquals(1, game.menu.getMode());
    }

    @Test
    public void newGameFromMenu() {
        // This reaches level 6 and places a piece with the menu closed, so the new game from row 0
        // has both a level and a board to reset.
        press(FIRE, KEY_POUND, KEY_NUM0, FIRE, KEY_POUND);
        assertEquals(6, TPlayer.level);
        press(FIRE);
        assertEquals(1, TPlayer.level);
        assertEquals(0, count(1) + count(2));
        assertEquals(0, game.menu.getMode());
    }

    @Test
    public void moveStopsAtEdgesAndPhoneAnswersOnce() {
        press(FIRE, FIRE);
        // Twelve presses exceed the ten cells, so the cursor must clamp at 0 and at 9.
        for (int i = 0; i < 12; i++) {
            press(LEFT, UP);
        }
        assertEquals(0, game.xx);
        assertEquals(0, game.yy);
        for (int i = 0; i < 12; i++) {
            press(RIGHT, DOWN);
        }
        assertEquals(9, game.xx);
        assertEquals(9, game.yy);
        press(FIRE);
        assertEquals(1, TGame.mas[9][9]);
        assertEquals(1, count(2));
        // The star key must add no piece on either side.
        press(KEY_STAR);
        assertEquals(1, count(1));
        assertEquals(1, count(2));
    }

    @Test
    public void winLossAndDrawMoveTheLevel() {
        press(FIRE, FIRE);
        fourInARow();
        press(FIRE);
        assertTrue(game.message);
        assertEquals(1, TPlayer.result);
        press(FIRE);
        assertTrue(game.nextLevel);
        press(FIRE);
        // A win moves to level 2, sets background 2 and clears the X pieces.
        assertEquals(2, TPlayer.level);
        assertEquals(2, TGameScreen.BG_IND);
        assertEquals(0, count(1));

        // A full board with no five: the player fills (0,0), the phone the last cell (9,9). At
        // difficulty 2 every run round (9,9) is closed, so the phone's scores are all 0.
        game.comp.difficult = 2;
        fillWithoutFive();
        TGame.mas[0][0] = 0;
        TGame.mas[9][9] = 0;
        game.xx = 0;
        game.yy = 0;
        press(FIRE);
        assertEquals(0, TPlayer.result);
        assertTrue(game.message);
        press(FIRE);
        assertEquals(2, TPlayer.level);
        assertEquals(0, count(1));

        // The phone's open four along the last column.
        for (int i = 0; i < 4; i++) {
            TGame.mas[i][9] = 2;
        }
        // The cursor goes to an empty cell away from the column, so the phone can complete five at
        // mas[4][9].
        game.xx = 9;
        game.yy = 0;
        press(FIRE);
        assertEquals(2, TPlayer.result);
        // A loss is expected to lower the difficulty to 1 and send the level back to 1.
        assertEquals(1, game.comp.difficult);
        press(FIRE);
        assertEquals(1, TPlayer.level);
        assertEquals(0, count(2));
    }

    @Test
    public void finalWinEndsTheGame() {
        // This jumps to level 6, where a win ends the game; the next screens show level 7 and then
        // restart at level 1 with difficulty 0.
        press(FIRE, KEY_POUND, KEY_NUM0);
        fourInARow();
        press(FIRE);
        assertTrue(game.endGame);
        press(FIRE);
        assertEquals(7, TPlayer.level);
        press(FIRE);
        assertEquals(1, TPlayer.level);
        assertEquals(0, game.comp.difficult);
        assertTrue(TPlayer.canPlay);
    }

    @Test
    public void saveStoresTheLevel() throws Exception {
        // Key 7 first, so the store does not exist when the game is saved.
        press(FIRE, KEY_NUM7, KEY_NUM0, DOWN, FIRE);
        assertEquals(6, storedLevel());
        assertTrue(game.menu.canLoad);
    }

    @Test
    public void loadRestoresTheSavedLevel() {
        // After a save at level 6, a new game returns to level 1.
        press(FIRE, KEY_NUM0, DOWN, FIRE, KEY_POUND, FIRE);
        assertEquals(1, TPlayer.level);
        // A fresh canvas must see the stored save.
        assertTrue(new TGame().menu.canLoad);
        TGame.mas[3][3] = 1;
        // The menu reopens at level 1, DOWN reaches Load, and loading restores level 6 on an empty
        // board.
        press(KEY_POUND, DOWN, FIRE);
        assertEquals(6, TPlayer.level);
        assertEquals(0, count(1));
    }

    @Test
    public void key7ClearsTheSave() throws Exception {
        press(FIRE, KEY_NUM0, DOWN, FIRE, KEY_NUM7);
        assertFalse(game.menu.canLoad);
        // -1 shows the store was left with no records.
        assertEquals(-1, storedLevel());
    }

    @Test
    public void key0GoesToLevel6() {
        // A piece is placed first, so key 0 must also clear the board.
        press(FIRE, KEY_POUND, FIRE);
        press(KEY_NUM0);
        assertEquals(6, TPlayer.level);
        assertEquals(6, TGameScreen.BG_IND);
        assertEquals(0, count(1) + count(2));
    }

    @Test
    public void exitHandsTheMIDletBack() {
        XO midlet = XO.getMIDlet();
        // From row 0, DOWN lands on row 3, and FIRE there exits.
        press(FIRE, DOWN, FIRE);
        assertNull(midlet.myCanvas);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void pauseAndResumeKeepTheGame() throws Exception {
        press(FIRE, KEY_POUND, KEY_NUM0, FIRE);
        XO midlet = XO.getMIDlet();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // Resume keeps the same canvas, its level and its piece.
        assertSame(game, midlet.myCanvas);
        assertFalse(game.start);
        assertEquals(6, TPlayer.level);
        assertEquals(1, count(1));
    }

    @Test
    public void directionKeyHighlightsUntilReleased() {
        // keyBut2 is static, so it is cleared before the key is pressed.
        TGame.keyBut2 = false;
        press(FIRE, KEY_POUND, UP);
        assertTrue(TGame.keyBut2);
        game.keyReleased(UP);
        assertFalse(TGame.keyBut2);
    }
}
