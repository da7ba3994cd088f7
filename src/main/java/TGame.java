/*
 * Runs a five-in-a-row game on a 10 by 10 board as a full-screen canvas, tying together the
 * player, the computer opponent, the menu and the screen renderer. Key presses drive a small state
 * machine held in the flags start, message, nextLevel and endGame. Each press either dismisses a
 * logo, result or level screen, or moves the cursor, makes a move or works the menu. After each
 * player move checkUp scans the shared static board for a winner, then the computer moves and the
 * board is checked again. paint picks what to draw from the same flags.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class TGame extends Canvas {

    public static final Random rand = new Random();

    public TComp comp = new TComp();
    public TMenu menu = new TMenu();
    public TPlayer player = new TPlayer();
    public TGameScreen GScreen = new TGameScreen();

    /**
     * Each flag is true while its direction key is held; TGameScreen.PrintButtons draws a pressed
     * button for it, and keyReleased clears it.
     */
    public static boolean keyBut2, keyBut4, keyBut6, keyBut8;
    public static final int masX = 10, masY = 10;
    /**
     * Shared board, indexed as mas[x][y]. 0 is an empty cell and any other value is the element of
     * whoever placed it.
     */
    public static final int[][] mas = new int[masX][masY];
    Image logoImg;
    /**
     * Cursor cell on the board, xx as the column and yy as the row when drawn by SelectItem; the
     * key handlers keep both within 0 to 9.
     */
    int xx, yy;
    /**
     * Offset that centres the 176 by 208 drawing area on the real screen, applied by setScreen in
     * every paint.
     */
    int dx, dy;
    /**
     * Codes found by retrieveSoftKeys; the left one acts like FIRE and the right one toggles the
     * menu.
     */
    int LeftSoftKey, RightSoftKey;
    /**
     * start shows the logo, message overlays the round result, nextLevel shows the level picture,
     * and endGame marks that the last level was won.
     */
    boolean start, nextLevel, message, endGame;
    public static final int SWidth = 176;
    public static final int SHeight = 208;
    /**
     * Pixel origin of board cell (0, 0) inside the drawing area, used by TGameScreen to place
     * pieces and the cursor.
     */
    public static final int itemX = 32;
    public static final int itemY = 57;
    public static final int pos_LevelX = 105;
    public static final int pos_LevelY = 15;
    public static final int pos_BoardX = 6;
    public static final int pos_BoardY = 33;
    public static final int pos_ButtonsY = 28;

    /**
     * Centres the logo at (88, 104), half of SWidth and SHeight.
     */
    public void Prompt(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, SWidth, SHeight);
        g.drawImage(logoImg, 88 - logoImg.getWidth() / 2, 104 - logoImg.getHeight() / 2, 0);
    }

    /**
     * Draws the full-screen picture /176/img<level>.png at the origin; paint passes the level just
     * completed.
     */
    public void PromptImage(Graphics g, int level) {
        Image levelImg = null;
        try {
            levelImg = Image.createImage("/176/img" + level + ".png");
        } catch (Exception ex) {
        }
        g.drawImage(levelImg, 0, 0, 0);
    }

    /**
     * Ends a round with the winning element, 0 meaning a full board with no winner. It locks the
     * board and raises message, so the next key press goes to the result branch of keyPressed.
     */
    public void endLevel(int elem) {
        player.canPlay = false;
        message = true;

        // Winning the sixth level ends the game: GameOver moves the level to 7, so the result
        // branch does not raise it further and paint shows the last level picture.
        if (player.level == 6) {
            if (player.typeElem == elem) {
                GameOver();
            }
        }


        // result 0 is a draw, 1 a player win and 2 a computer win; an element matching neither
        // side leaves the previous result.
        if (elem == 0) {
            player.result = elem;
        } else {
            if (elem == player.typeElem) {
                player.result = 1;
            } else if (elem == comp.typeElem) {
                player.result = 2;
            }


            // Difficulty follows the level the round was played on: level 1 gives 0, levels 2 to 3
            // give 1, and level 4 and up give 2. A draw leaves it unchanged.
            comp.difficult = 0;
            if (player.level >= 2) {
                comp.difficult = 1;
            }
            if (player.level >= 4) {
                comp.difficult = 2;
            }
        }
    }

    /**
     * The level number also picks the background bg<level>.png. Clearing start and nextLevel
     * returns paint to the board view.
     */
    public final void newLevel(int bg_ind) {
        player.canPlay = true;
        ClearMas();
        nextLevel = false;
        start = false;
        GScreen.BG_IND = bg_ind;
        GScreen.Load_BG();
    }

    /**
     * Called from endLevel before the result is set; the level goes past 6 so paint and PrintLevel
     * see 7 until the next press resets it to 1.
     */
    public void GameOver() {
        endGame = true;
        player.result = 1;
        player.level += 1;
    }

    /**
     * Returns the element that owns five equal cells in a line, or 0. From each non-empty cell up
     * to four following cells are compared, and iWin reaching 4 means five in a row. For example
     * element 1 at mas[2][3] through mas[2][7] gives four matches from mas[2][3] and returns 1.
     */
    public int checkUp() {
        int my_elem = 0, iWin = 0, countElem = 0;
        boolean finish = false;

        // First pass visits every cell, counting non-empty ones and testing runs along the second
        // index, then along the first. A win here stops the pass before countElem can reach 100.
        for (int y = 0; y <= 9; y++) {
            for (int x = 0; x <= 9; x++) {
                if (mas[y][x] == 0) {
                    continue;
                }

                countElem += 1;
                my_elem = mas[y][x];

                iWin = 0;
                for (int i = 1; i <= 4; i++) {
                    if (x + i > 9) {
                        break;
                    }
                    if (mas[y][x + i] == my_elem) {
                        iWin += 1;
                    } else {
                        break;
                    }
                }
                if (iWin == 4) {
                    finish = true;
                    break;
                } else {
                    iWin = 0;
                    for (int i = 1; i <= 4; i++) {
                        if (y + i > 9) {
                            break;
                        }
                        if (mas[y + i][x] == my_elem) {
                            iWin += 1;
                        } else {
                            break;
                        }
                    }
                    if (iWin == 4) {
                        finish = true;
                        break;
                    }
                }
            }
            if (finish) {
                break;
            }
        }

        // Second pass tests diagonals that raise both indices, starting only where four more cells
        // can fit.
        if (!finish) {
            for (int y = 0; y < 6; y++) {
                for (int x = 0; x < 6; x++) {
                    if (mas[y][x] != 0) {
                        my_elem = mas[y][x];
                        iWin = 0;
                        for (int i = 1; i <= 4; i++) {
                            if ((y + i >= masY) || (x + i >= masX)) {
                                break;
                            }
                            if (mas[y + i][x + i] == my_elem) {
                                iWin += 1;
                            } else {
                                break;
                            }
                        }
                        if (iWin == 4) {
                            finish = true;
                            break;
                        }
                    }
                }
                if (finish) {
                    break;
                }
            }
        }

        // Third pass tests diagonals that raise the first index while lowering the second; the
        // bound check stops runs that would leave the board.
        if (!finish) {
            for (int y = 0; y < 7; y++) {
                for (int x = 3; x < masX; x++) {
                    if (mas[y][x] != 0) {
                        my_elem = mas[y][x];
                        iWin = 0;
                        for (int i = 1; i <= 4; i++) {
                            if ((y + i >= masY) || (x - i < 0)) {
                                break;
                            }
                            if (mas[y + i][x - i] == my_elem) {
                                iWin += 1;
                            } else {
                                break;
                            }
                        }
                        if (iWin == 4) {
                            finish = true;
                            break;
                        }

                    }
                }
                if (finish) {
                    break;
                }
            }
        }


        // A full board ends the round as a draw inside this call, which sets message; the caller
        // tests message afterwards to keep the board locked.
        if (countElem == 100) {
            endLevel(0);
        }
        // iWin still holds the count from the last cell tested, so it equals 4 only when a pass
        // stopped on a win.
        if (iWin == 4) {
            return my_elem;
        } else {
            return 0;
        }

    }

    /**
     * Flags clear only while the board is playable, so a key released during a menu or result
     * screen stays drawn as pressed.
     */
    public void keyReleased(int keyCode) {
        if (player.canPlay) {
            int action = getGameAction(keyCode);

            if (action == LEFT || keyCode == KEY_NUM4) {
                keyBut4 = false;
            }

            if (action == RIGHT || keyCode == KEY_NUM6) {
                keyBut6 = false;
            }

            if (action == UP || keyCode == KEY_NUM2) {
                keyBut2 = false;
            }

            if (action == DOWN || keyCode == KEY_NUM8) {
                keyBut8 = false;
            }


            repaint();
        }
    }

    /**
     * Each press goes to the first active screen in the order start, message, nextLevel; only when
     * none is active does it act on the board or the menu.
     */
    public void keyPressed(int keyCode) {
        if (start) {
            start = false;
            newLevel(player.level);
        } else if (message) {
            message = false;
            // A win raises the level up to 6 and shows the level picture first; a loss drops it,
            // not below 1, and a draw replays the same level at once.
            if (player.result == 1) {
                nextLevel = true;
                if (player.level < 6) {
                    player.level++;
                }
            } else if (player.result == 2) {
                if (player.level > 1) {
                    player.level--;
                }
                newLevel(player.level);
            } else if (player.result == 0) {
                newLevel(player.level);
            }
        } else if (nextLevel) {
            // After the game is won, this press restarts from level 1 with difficulty 0.
            nextLevel = false;
            if (endGame) {
                endGame = false;
                player.level = 1;
                comp.difficult = 0;
                message = false;
            }

            newLevel(player.level);

        } else {

            int action = getGameAction(keyCode);
            // FIRE, star or the left soft key makes a move in play mode or picks the highlighted
            // item in menu mode.
            if ((action == FIRE) || (keyCode == KEY_STAR) || keyCode == LeftSoftKey) {
                if (player.canPlay && menu.getMode() == 0) {
                    // When player.Xod returns false nothing else happens. Otherwise, if the move
                    // did not win, the computer gets the player's cell through SetKof, comp.Xod is
                    // called until it returns true, and the board is checked again.
                    if (player.Xod(xx, yy)) {
                        int up = checkUp();
                        if (up == 0) {
                            player.canPlay = false;
                            comp.SetKof(xx, yy);
                            while (true) {
                                if (comp.Xod()) {
                                    break;
                                }
                            }
                            up = checkUp();
                            if (up != 0) {
                                endLevel(up);
                            } else if (!message) {
                                // A draw found by checkUp keeps the board locked.
                                player.canPlay = true;
                            }
                        } else {
                            endLevel(up);
                        }

                    }
                } else if (menu.getMode() == 1) {
                    // Item 0 restarts at level 1, item 1 saves, item 2 loads and restarts the
                    // loaded level, item 3 quits through the MIDlet; each item except quit closes
                    // the menu.
                    if (menu.getSelItem() == 0) {
                        player.level = 1;
                        comp.difficult = 0;
                        player.canPlay = true;
                        newLevel(player.level);
                        menu.setMode(0);
                    }
                    if (menu.getSelItem() == 1) {
                        menu.saveGame();
                        menu.setMode(0);
                    }
                    if (menu.getSelItem() == 2) {
                        menu.loadGame();
                        menu.setMode(0);
                        newLevel(player.level);
                    }
                    if (menu.getSelItem() == 3) {
                        XO.getMIDlet().quit();
                    }
                }
            }

            // 1 minus the mode swaps play mode 0 and menu mode 1.
            if ((keyCode == KEY_POUND) || keyCode == RightSoftKey) {
                menu.setMode(1 - menu.getMode());
            }

            if ((action == LEFT || keyCode == KEY_NUM4) && (menu.getMode() == 0)) {
                keyBut4 = true;
                if (player.canPlay && (xx > 0)) {
                    xx--;
                }
            }

            if ((action == RIGHT || keyCode == KEY_NUM6) && (menu.getMode() == 0)) {
                keyBut6 = true;
                if (player.canPlay && (xx < masX - 1)) {
                    xx++;
                }
            }

            if (action == UP || keyCode == KEY_NUM2) {
                keyBut2 = true;
                if (player.canPlay && (menu.getMode() == 0)) {
                    if (yy > 0) {
                        yy--;
                    }
                } else if (menu.getMode() == 1) {
                    // Skips item 2 while no save exists and item 1 on level 1. From item 3 with
                    // both disabled, up lands on 2, skips to 1, then skips to 0.
                    menu.itemUp();
                    if (!menu.canLoad && menu.getSelItem() == 2) {
                        menu.itemUp();
                    }
                    if (player.level == 1 && menu.getSelItem() == 1) {
                        menu.itemUp();
                    }
                }
            }

            if (action == DOWN || keyCode == KEY_NUM8) {
                keyBut8 = true;
                if (player.canPlay && (menu.getMode() == 0)) {
                    if (yy < masY - 1) {
                        yy++;
                    }
                } else if (menu.getMode() == 1) {
                    // The skip order is reversed for moving down, so from item 0 with both
                    // disabled, down goes to 1, then 2, then 3.
                    menu.itemDown();
                    if (player.level == 1 && menu.getSelItem() == 1) {
                        menu.itemDown();
                    }
                    if (!menu.canLoad && menu.getSelItem() == 2) {
                        menu.itemDown();
                    }
                }
            }


            // Key 0 jumps straight to level 6; key 7 wipes the saved game and disables loading.
            if (keyCode == KEY_NUM0) {
                player.level = 6;
                newLevel(player.level);
            }
            if(keyCode == KEY_NUM7) {
                menu.canLoad = false;
                menu.clearStore();
            }
        }

        repaint();
    }

    public void ClearMas() {
        for (int y = 0; y <= 9; y++) {
            for (int x = 0; x <= 9; x++) {
                mas[y][x] = 0;
            }
        }
    }

    /**
     * Probes for two vendor-specific classes with Class.forName, then asks getKeyName for names
     * containing "SOFT". Where neither class is present, a scan of codes -127 to 126 assigns a
     * name holding "1" to the left key and "2" to the right, overriding earlier guesses.
     */
    protected final void retrieveSoftKeys() {
        LeftSoftKey = 0;
        RightSoftKey = 0;
        try {
            Class.forName("com.siemens.mp.game.Light");
            LeftSoftKey = -1;
            RightSoftKey = -4;
        } catch (ClassNotFoundException ignore) {
            try {
                Class.forName("com.motorola.phonebook.PhoneBookRecord");
                if (getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
                    LeftSoftKey = -21;
                    RightSoftKey = -22;
                } else {
                    LeftSoftKey = 21;
                    RightSoftKey = 22;
                }
            } catch (ClassNotFoundException ignore2) {
                try {
                    if (getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
                        LeftSoftKey = 21;
                        RightSoftKey = 22;
                    }
                    if (getKeyName(-6).toUpperCase().indexOf("SOFT") >= 0) {
                        LeftSoftKey = -6;
                        RightSoftKey = -7;
                    }
                } catch (Exception ex) {
                }
                for (int i = -127; i < 127; i++) {
                    try {
                        if (getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {
                            if (getKeyName(i).indexOf("1") >= 0) {
                                LeftSoftKey = i;
                            }
                            if (getKeyName(i).indexOf("2") >= 0) {
                                RightSoftKey = i;
                            }
                        }
                    } catch (Exception ex) {
                        // getKeyName throws IllegalArgumentException for a code that is not a key.
                        // A key not found by name so far falls back to -6 or -7.
                        if (LeftSoftKey == 0) {
                            LeftSoftKey = -6;
                        }
                        if (RightSoftKey == 0) {
                            RightSoftKey = -7;
                        }
                    }
                }
            }
        }
    }

    public TGame() {
        setFullScreenMode(true);
        newLevel(player.level);
        // newLevel clears start, so it is set afterwards for the logo to show first.
        start = true;
        endGame = false;

        retrieveSoftKeys();

        try {
            // canLoad records whether the "XO" store already holds a save, so the menu can offer
            // loading.
            menu.myStore = RecordStore.openRecordStore("XO", true);
            if (menu.myStore.getNumRecords() > 0) {
                menu.canLoad = true;
            } else {
                menu.canLoad = false;
            }
            menu.myStore.closeRecordStore();

        } catch (Exception ex) {
        }

        // All images load in one try block, so one failed load skips every image after it.
        try {

            logoImg = Image.createImage("/logo.png");

            TGameScreen.IMG_frame = Image.createImage("/176/frame.png");
            TGameScreen.IMG_X = Image.createImage("/176/x.png");
            TGameScreen.IMG_O = Image.createImage("/176/o.png");
            TGameScreen.IMG_but2 = Image.createImage("/176/but2.png");
            TGameScreen.IMG_but4 = Image.createImage("/176/but4.png");
            TGameScreen.IMG_but6 = Image.createImage("/176/but6.png");
            TGameScreen.IMG_but8 = Image.createImage("/176/but8.png");
            TGameScreen.IMG_CUR = Image.createImage("/176/cursor.png");

            // Level number images come from /176/1.png to /176/6.png, one per masNums slot.
            for (int i = 0; i < GScreen.masNums.length; i++) {
                GScreen.masNums[i] = Image.createImage("/176/" + (i + 1) + ".png");
            }

            menu.IMG_SOFT1 = Image.createImage("/176/set.png");
            menu.IMG_SOFT2 = Image.createImage("/176/menu.png");
            menu.IMG_SOFT3 = Image.createImage("/176/select.png");
            menu.IMG_Znak1 = Image.createImage("/176/zv.png");
            menu.IMG_Znak2 = Image.createImage("/176/resh.png");
            menu.IMG_WINDOW = Image.createImage("/176/win_menu.png");
        } catch (Exception ex) {
        }

        int W = getWidth();
        int H = getHeight();

        // A real screen more than 4 pixels smaller than the logical one in a dimension gets offset
        // 0 there. For example 240 by 320 gives dx 32 and dy 56, while width 174 gives dx -1.
        dx = (W / 2) - (SWidth / 2);
        dy = (H / 2) - (SHeight / 2);

        if (W + 4 < SWidth) {
            dx = 0;
        }
        if (H + 4 < SHeight) {
            dy = 0;
        }

        xx = 5;
        yy = 5;

        // The game opens with the menu showing over the first board.
        menu.setMode(1);
    }

    /**
     * Blacks out the whole current clip so margins around the drawing area are cleared.
     */
    protected void paintClipRect(Graphics g) {
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int cliph = g.getClipHeight();
        int clipw = g.getClipWidth();
        g.setColor(0, 0, 0);
        g.fillRect(clipx, clipy, clipw, cliph);
    }

    /**
     * All later drawing then uses fixed coordinates inside the 176 by 208 area.
     */
    private void setScreen(Graphics g) {
        g.setClip(dx, dy, SWidth, SHeight);
        g.translate(dx, dy);
    }

    public void paint(Graphics g) {
        paintClipRect(g);
        setScreen(g);

        if (start) {
            Prompt(g);
        } else if (nextLevel) {
            // Level 7 occurs only after the final win, showing the sixth picture.
            if (player.level > 1 && player.level <= 7) {
                PromptImage(g, player.level - 1);
            }
        } else {
            // PrintScreen comes before SelectItem because it sets the row slant SelectItem uses;
            // the cursor is hidden while the board is locked.
            GScreen.PrintScreen(g);
            if (player.canPlay) {
                GScreen.SelectItem(g, xx, yy);
            }
            GScreen.PrintFrame(g);
            GScreen.PrintButtons(g);
            GScreen.PrintLevel(g, player.level);
            menu.printMenu(g);

            if (message) {
                String strResult;

                // Russian result text for a win, a loss or a draw, centred on (88, 104).
                if (player.result == 1) {
                    strResult = "Вы победили!";
                } else if (player.result == 2) {
                    strResult = "Вы проиграли!";
                } else {
                    strResult = "Ничья!";
                }

                int _x = 88 - CFont.getWidth(strResult, 101) / 2;
                int _y = 104 - CFont.getHeight(101) / 2;
                CFont.drawStringImage(g, strResult, _x, _y, Graphics.TOP | Graphics.LEFT, 101);

                if (endGame) {
                    strResult = "Игра окончена!";
                    _x = 88 - CFont.getWidth(strResult, 101) / 2;
                    // The game-over line goes 5 pixels below the result line.
                    _y = 104 + CFont.getHeight(101) / 2 + 5;
                    CFont.drawStringImage(g, strResult, _x, _y, Graphics.TOP | Graphics.LEFT, 101);
                }

            }
        }
    }
}
