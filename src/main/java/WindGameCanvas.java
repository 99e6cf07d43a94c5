/*
 * Runs a two-player wind parachute game on a 128x160 screen. The left half (x 0..61) shows player
 * 0, the right half (x 66..127) shows player 1, and a black bar fills x 62..65 between them. paint
 * picks a screen drawer from the current state, then draws a hint strip in the bottom 32 rows.
 * Loading goes one step per frame: drawLoading calls loadResource with an increasing subPhase
 * until loadingDone is set, then moves on according to previousState. A round starts in initRound,
 * and drawGame then moves through phases 0 (takeoff), 1 (wind and jumps) and 2 (descent and
 * landing), all timed by GameUtil.tickCounter. These phases share the cloud offsets, the winds
 * f1/f2 and the drifts d1/d2.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Many members used here (font, pressedKeys, subPhase, previousState, selectedIndex, mapLoaded,
 * menuKeys and others) are not declared in this class, so they come from GameScreen.
 */
public final class WindGameCanvas extends GameScreen {
// ╔═════════════════════════════════╗
// ║ 成员变量声明                    ║
// └═════════════════════════════════┘
    /**
     * 云图片，[0] 为背面云，[1] 为前面云。
     */
    Image[][] clouds = new Image[2][2];
    /**
     * Drawn twice per frame in phase 0, once in each half, at y cy.
     */
    Image plane = null;
    /**
     * initGame replaces this with a length-3 array: [0] is the left-half background, [1] the
     * right-half background and [2] the floor, which is drawn in both halves.
     */
    Image[] backgrounds = new Image[2];
    /**
     * drawWind draws this at x -2 and x 66 as the frame of each player's wind bar.
     */
    Image windFrame = null;

    /**
     * The ...1 images mark player 0's bar (f1) and the ...2 images mark player 1's bar (f2). The
     * sign of the wind picks the left or right image.
     */
    Image windMarkLeft1 = null;
    Image windMarkRight1 = null;
    Image windMarkLeft2 = null;
    Image windMarkRight2 = null;
    /**
     * Shown once tickCounter reaches 580, as the prompt to leave the round.
     */
    AnimatedSprite continueSprite = null;
    /**
     * Drawn in the landing part of phase 2 at the player's x plus drift/100, the same position the
     * target arrow uses.
     */
    AnimatedSprite goalSprite = null;
    /**
     * 玩家动画，按玩家索引存放。
     */
    AnimatedSprite[] wait = new AnimatedSprite[2];
    /**
     * Like wait, every array here has one entry per player (index 0 or 1) and is filled by
     * loadSprites from that player's kind.
     */
    AnimatedSprite[] jump = new AnimatedSprite[2];
    AnimatedSprite[] winFu = new AnimatedSprite[2];
    AnimatedSprite[] loseFu = new AnimatedSprite[2];
    AnimatedSprite[] fly = new AnimatedSprite[2];
    /**
     * drawPlayer draws qianfei in state 3 and houfei in state 4.
     */
    AnimatedSprite[] qianfei = new AnimatedSprite[2];
    AnimatedSprite[] houfei = new AnimatedSprite[2];
    /**
     * open is drawn 20 pixels above fly during state 2. fu is drawn in states 5 and 6, indexed by
     * frame/2.
     */
    AnimatedSprite[] open = new AnimatedSprite[2];
    AnimatedSprite[] fu = new AnimatedSprite[2];
    /**
     * 目标箭头：居中、左边界、右边界。
     */
    AnimatedSprite[] targets = new AnimatedSprite[3];
    /**
     * 风向指示动画。
     */
    AnimatedSprite zy = null;
    /**
     * zy is drawn when a player's wind is positive and zy2 when it is negative, three times down
     * that player's half.
     */
    AnimatedSprite zy2 = null;
    /**
     * 云层滚动的偏移。
     */
    int[][] offsets = new int[2][3];
    /**
     * 记录画面的Y坐标。
     */
    int cy;
    /**
     * ly is the y of the floor image backgrounds[2], and ly2 is the y of the goal sprite. Both
     * start at 128, just below the play area, and rise late in phase 2.
     */
    int ly;
    int ly2;
    /**
     * 记录背景的颜色。
     */
    int bc;
    /**
     * 记录风向。
     */
    int f1;
    /**
     * f1 is the wind acting on player 0: their own wind plus half the other player's wind. f2 is
     * the same for player 1. Both are zero outside phase 1.
     */
    int f2;
    /**
     * 记录玩家漂移的距离。
     */
    int d1, d2;
    /**
     * 记录着陆后的结果状态。
     */
    byte j1, j2;
    /**
     * 阶段。
     */
    public byte phase;

    public WindGameCanvas(GameMIDlet midlet) {
        super(midlet);
    }

    /**
     * 绘制。
     *
     * @param g 图形上下文。
     */
    public final void paint(Graphics g) {
        // Any exception from a screen drawer is swallowed so the hint strip below is still drawn.
        // The finally block clears pressedKeys, so each key press is seen by one paint only.
        try {
            g.setFont(font);
            // The clip covers the full 128x160 screen because drawers below may leave a smaller
            // clip set.
            g.setClip(0, 0, 128, 160);
            switch (getState()) {
                case 1:
                    drawLoading(g);
                    break;
                case 2:
                    drawLogo(g);
                    break;
                case 3:
                    drawMenu(g);
                    break;
                case 4:
                    drawGame(g);
                    break;
                case 5:
                    drawStart(g);
                    break;
                case 6:
                    // The help screen is the only one here that is not handed the Graphics object.
                    showHelp();
                    break;
                case 7:
                    drawSound(g);
                    break;
                case 8:
                    drawMapSelect(g);
                    break;
                case 9:
                    drawMode(g);
                    break;
                case 10:
                    drawPaused(g);
                    break;
                case 15:
                    drawTrial(g);
                    break;
            }
        } catch (Exception ignore) {
        } finally {
            pressedKeys = 0;
        }
        // getState is read again here, so if a drawer changed the state this frame, the hint for
        // the new state is drawn. Each hint is drawn over black in rows 128..159.
        switch (getState()) {
            case 1:
                g.setClip(0, 128, 128, 32);
                g.setColor(0x000000);
                g.fillRect(0, 128, 128, 32);
                GameUtil.drawOutlinedText(g, "双人同玩更有趣", 64, 136, 0xffffff, 0x000000, Graphics.HCENTER | Graphics.TOP);
                break;
            // The game state and the paused state share the same hint.
            case 4:
            case 10:
                g.setClip(0, 128, 128, 32);
                g.setColor(0x000000);
                g.fillRect(0, 128, 128, 32);
                GameUtil.drawOutlinedText(g, "保持下方箭头居中", 64, 136, 0xffffff, 0x000000, Graphics.HCENTER | Graphics.TOP);
                break;
            case 9:
                g.setClip(0, 128, 128, 32);
                g.setColor(0x000000);
                g.fillRect(0, 128, 128, 32);
                GameUtil.drawOutlinedText(g, "双人同玩更有趣", 64, 136, 0xffffff, 0x000000, Graphics.HCENTER | Graphics.TOP);
                break;
            case 8:
                g.setClip(0, 128, 128, 32);
                g.setColor(0x000000);
                g.fillRect(0, 128, 128, 32);
                GameUtil.drawOutlinedText(g, "按上下键选择场地", 64, 136, 0xffffff, 0x000000, Graphics.HCENTER | Graphics.TOP);
                break;
        }
    }

    /**
     * 初始化游戏背景图片。
     */
    final void initGame() {
        // The reload is skipped only when a map is already loaded and it is the same index as last
        // time. loadResource and drawLoading both call this method, so on the second call it
        // returns at once.
        if (mapLoaded) {
            if (lastIndex == selectedIndex) {
                return;
            }
        }
        // Old references are dropped and System.gc runs before the new images load, so both sets
        // of map images are not held in memory at the same moment.
        clouds = null;
        clouds = new Image[2][2];
        backgrounds = null;
        backgrounds = new Image[3];
        System.gc();
        // Maps 0 and 1 share one set of cloud images, and map 2 has its own. Any other index
        // leaves every cloud entry null.
        switch (selectedIndex) {
            case 0:
            case 1:
                clouds[0][0] = GameUtil.loadImage("/backcloud00.png");
                clouds[0][1] = GameUtil.loadImage("/backcloud01.png");
                clouds[1][0] = GameUtil.loadImage("/frontcloud00.png");
                clouds[1][1] = GameUtil.loadImage("/frontcloud01.png");

                break;
            case 2:
                clouds[0][0] = GameUtil.loadImage("/backcloud20.png");
                clouds[0][1] = GameUtil.loadImage("/backcloud21.png");
                clouds[1][0] = GameUtil.loadImage("/frontcloud20.png");
                clouds[1][1] = GameUtil.loadImage("/frontcloud21.png");

                break;
        }
        // File names come from the index. For selectedIndex 2 they are "/back20.png",
        // "/back21.png" and "/floor2.png".
        backgrounds[0] = GameUtil.loadImage("/back" + selectedIndex + "0.png");
        backgrounds[1] = GameUtil.loadImage("/back" + selectedIndex + "1.png");
        backgrounds[2] = GameUtil.loadImage("/floor" + selectedIndex + ".png");

        // These are set only after all images have loaded, so an exception during loading leaves
        // the next call free to try again.
        mapLoaded = true;
        lastIndex = selectedIndex;

    }

    /**
     * 绘制暂停图。
     *
     * @param g 图形上下文。
     */
    private void drawPaused(Graphics g) {
        // Menu keys return to the menu (state 3) with the cursor on item 1. Option keys resume the
        // game (state 4).
        if (consumeAny(menuKeys)) {
            setState((byte) 3);
            menuCursor = 1;
        } else if (consumeAny(optionKeys)) {
            setState((byte) 4);
        }
        // Any other pending keys are dropped so they do not reach the game when it resumes.
        clearKeys();
        g.setColor(0x000000);
        g.fillRect(0, 0, 128, 128);
        g.setColor(0xffffff);
        g.drawString("继续", 0, 127, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("退出", 128, 127, Graphics.BOTTOM | Graphics.RIGHT);
        // The paused label is drawn only on even ticks, so it blinks.
        if (GameUtil.frameTick % 2 == 0) {
            g.drawString("暂停中", 64, 66, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * 隐藏通知。
     */
    protected final void hideNotify() {
        // This pauses only while the game screen (state 4) is showing, and only once sentCount has
        // reached 4.
        if (sentCount >= (byte) 4) {
            if (getState() == 4) {
                setState((byte) 10);
            }
        }
    }

    /**
     * 初始化一局游戏的状态。
     */
    private void initRound() {
        // tickCounter times every phase of drawGame, so it must restart at 0 for each round.
        GameUtil.tickCounter = 0;
        setPhase((byte) 0);
        offsets = new int[2][3];
        // Starting offsets: the right-half x of both layers is 90, the left-half x is 0, the back
        // layer's y is 50 and the front layer's y is 60.
        offsets[0][1] = 90;
        offsets[1][1] = 90;
        offsets[1][2] = 60;
        offsets[0][2] = 50;
        // The plane starts at y 30. The floor and the goal start at 128, just below the 128-row
        // play area.
        cy = 30;
        ly = ly2 = 128;
        // Sky colour for each map. Any other index keeps the previous colour.
        switch (selectedIndex) {
            case 0:
                bc = 0x44AAFF;
                break;
            case 1:
                bc = 0xB5D6D6;
                break;
            case 2:
                bc = 0x99;
                break;
        }
        // Winds and drifts are cleared so the takeoff phase shows no wind bar and the drift starts
        // at zero.
        f1 = f2 = d1 = d2 = 0;
    }

    /**
     * 按步骤加载资源。
     *
     * @param step 加载步骤。
     */
    private void loadResource(byte step) {
        // Each step loads one chunk so the loading screen redraws between steps. Steps 5 and 6
        // load nothing, and step 7 ends loading by setting loadingDone.
        switch (previousState) {
            case 9: {
                switch (step) {
                    case 0:
                        if (plane == null) {
                            plane = GameUtil.loadImage("/plane.png");
                        }
                        if (zy == null) {
                            zy = new AnimatedSprite("/windl.png", 3, 20, 0);
                        }
                        if (zy2 == null) {
                            zy2 = new AnimatedSprite("/windr.png", 3, 20, 0);
                        }
                        if (windFrame == null) {
                            windFrame = GameUtil.loadImage("/frame.png");

                        }
                        if (windMarkLeft1 == null) {
                            windMarkLeft1 = GameUtil.loadImage("/windmarkl1.png");
                        }
                        if (windMarkRight1 == null) {
                            windMarkRight1 = GameUtil.loadImage("/windmarkr1.png");
                        }
                        if (windMarkLeft2 == null) {
                            windMarkLeft2 = GameUtil.loadImage("/windmarkl2.png");
                        }
                        if (windMarkRight2 == null) {
                            windMarkRight2 = GameUtil.loadImage("/windmarkr2.png");
                        }


                        break;
                    case 1:
                        initGame();
                        break;
                    case 2:
                        loadSprites(GameUtil.players[0].kind, 0);
                        break;
                    case 3:
                        loadSprites(GameUtil.players[1].kind, 1);
                        break;
                    case 4:
                        if (this.targets[0] == null) {
                            this.targets[0] = new AnimatedSprite("/target.png", 2, 4, 16);
                        }
                        if (this.targets[1] == null) {
                            this.targets[1] = new AnimatedSprite("/targetl.png", 2, 4, 15);
                        }
                        if (this.targets[2] == null) {
                            this.targets[2] = new AnimatedSprite("/targetr.png", 2, 11, 15);
                        }
                        if (this.goalSprite == null) {
                            this.goalSprite = new AnimatedSprite("/goal.png", 1, 31, 0);
                        }
                        if (this.continueSprite == null) {
                            this.continueSprite = new AnimatedSprite("/continue.png", 1, 40, 0);
                        }

                        break;
                    case 7: {
                        loadingDone = true;
                    }
                    break;

                }
                break;
            }
            case 3:
            case 4: {
                switch (step) {
                    case 0:
                        if (mapSelectBackground == null) {
                            mapSelectBackground = GameUtil.loadImage("/selectback.png");
                        }
                        break;
                    case 1:
                        if (mapImages[0] == null) {
                            mapImages[0] = GameUtil.loadImage("/map0.png");
                        }
                        break;
                    case 2:
                        if (mapImages[1] == null) {
                            mapImages[1] = GameUtil.loadImage("/map1.png");
                        }
                        break;
                    case 3:
                        if (mapImages[2] == null) {
                            mapImages[2] = GameUtil.loadImage("/map2.png");
                        }
                        break;
                    case 7: {
                        loadingDone = true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * 画面加载中的处理函数。
     *
     * @param g 图形上下文。
     */
    private void drawLoading(Graphics g) {
        if (!loadingDone) {
            loadResource(subPhase++);
            g.setColor(0);
            g.fillRect(0, 0, 128, 128);
            g.setColor(0xffffff);
            g.drawString(GameUtil.getText(18), 64, 60, Graphics.TOP | Graphics.HCENTER);
            g.drawString((subPhase > 5 ? 100 : subPhase * 20) + "%", 64, 100, Graphics.TOP | Graphics.HCENTER);
            g.fillRect(12, 120, (subPhase > 5 ? 5 : subPhase) * 20, 5);
            return;
        }

        switch (previousState) {
            case 3: {
                subPhase = 0;
                loadingDone = false;
                setState((byte) 8);
                selectedIndex = 0;
                modeTwoPlayer = false;
            }

            break;
            case 9: {
                subPhase = 0;
                loadingDone = false;
                initRound();
                paused = true;
                setState((byte) 4);
                clearMenuImages();
                initGame();
            }

            break;
            case 4:
                setState((byte) 8);
                subPhase = 0;
                loadingDone = false;
                break;

        }

    }

    private void loadSprites(byte i, int j) {
        this.open[j] = new AnimatedSprite("/open" + i + ".png", 3, 11, 59);
        this.fu[j] = new AnimatedSprite("/close" + i + ".png", 4, 42, 45);

        switch (i) {
            case 0:
                this.wait[j] = new AnimatedSprite("/wait0.png", 4, 13, 54);
                this.jump[j] = new AnimatedSprite("/jump0.png", 3, 13, 62);
                this.fly[j] = new AnimatedSprite("/fly0.png", 2, 22, 60);
                this.qianfei[j] = new AnimatedSprite("/flyl0.png", 2, 23, 101);
                this.houfei[j] = new AnimatedSprite("/flyr0.png", 2, 23, 99);

                this.winFu[j] = new AnimatedSprite("/win0.png", 4, 25, 69);
                this.loseFu[j] = new AnimatedSprite("/lose0.png", 2, 13, 53);
                break;
            case 1:
                this.wait[j] = new AnimatedSprite("/wait1.png", 4, 16, 59);
                this.jump[j] = new AnimatedSprite("/jump1.png", 3, 16, 59);
                this.fly[j] = new AnimatedSprite("/fly1.png", 2, 30, 57);
                this.qianfei[j] = new AnimatedSprite("/flyl1.png", 2, 24, 104);
                this.houfei[j] = new AnimatedSprite("/flyr1.png", 2, 24, 105);


                this.winFu[j] = new AnimatedSprite("/win1.png", 4, 19, 60);
                this.loseFu[j] = new AnimatedSprite("/lose1.png", 2, 16, 58);
                break;
            case 2:
                this.wait[j] = new AnimatedSprite("/wait2.png", 4, 13, 58);
                this.jump[j] = new AnimatedSprite("/jump2.png", 3, 13, 63);
                this.fly[j] = new AnimatedSprite("/fly2.png", 2, 13, 57);
                this.qianfei[j] = new AnimatedSprite("/flyl2.png", 2, 24, 91);
                this.houfei[j] = new AnimatedSprite("/flyr2.png", 2, 24, 92);


                this.winFu[j] = new AnimatedSprite("/win2.png", 4, 13, 52);
                this.loseFu[j] = new AnimatedSprite("/lose2.png", 2, 12, 56);
                break;

        }
    }

    /**
     * 处理菜单输入。
     *
     * @return 是否有输入。
     */
    private boolean handleMenuInput() {
        boolean handled = false;
        if (pressedKeys != 0) {

            if (consumeAny(menuKeys)) {
                setState((byte) 3);
                menuCursor = 1;
                handled = true;
            } else if (consumeAny(optionKeys)) {
                setState((byte) 10);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 设置阶段。
     *
     * @param p 阶段索引。
     */
    private void setPhase(byte p) {
        this.phase = p;
        switch (this.phase) {
            case 1: {
                // Player 0 always gets a wind from the negative range and player 1 from the
                // positive range, so their winds push in opposite directions.
                GameUtil.players[0].wind = GameUtil.randomInRange(-400, -210);
                GameUtil.players[0].state = 4;
                GameUtil.players[1].wind = GameUtil.randomInRange(210, 400);

                // Each player's wind is their own plus half of the other's. With winds -300 and
                // 300, f1 = -300 + 150 = -150 and f2 = 300 - 150 = 150. The shift rounds negative
                // values down, so -301 >> 1 is -151.
                f1 = GameUtil.players[0].wind + (GameUtil.players[1].wind >> 1);
                f2 = GameUtil.players[1].wind + (GameUtil.players[0].wind >> 1);
            }
            break;
            case 2: {

                // The floor and goal return to y 128 and cy becomes 128, so the backgrounds rise
                // from the bottom. Zero winds stop the drift and clear the wind bars.
                ly = ly2 = 128;
                cy = 128;
                f1 = f2 = 0;

                // The player with the smaller absolute drift gets result 5 only if that drift is
                // under 4500; every other case gives 6. A tie goes to the else branch. Example: d1
                // = -3000 and d2 = 5000 give j1 = 5, j2 = 6. d1 = d2 = 1000 give j1 = 6, j2 = 5.
                if (Math.abs(d1) < Math.abs(d2)) {
                    if (Math.abs(d1) < 4500) {
                        j1 = 5;
                    } else {
                        j1 = 6;
                    }
                    j2 = 6;
                } else {
                    j1 = 6;
                    if (Math.abs(d2) < 4500) {
                        j2 = 5;
                    } else {
                        j2 = 6;
                    }
                }
            }
            break;
        }
    }

    /**
     * 游戏画面的绘制函数。
     *
     * @param graphics 图形上下文。
     */
    private void drawGame(Graphics graphics) {
        // A menu or option key changes the state, and this frame draws nothing more.
        if (handleMenuInput()) {
            return;
        }
        // Fills the sky colour over the 128-row play area, then draws the black divider at x
        // 62..65.
        graphics.setColor(bc);
        graphics.fillRect(0, 0, 128, 128);
        graphics.setColor(0x000000);
        graphics.fillRect(62, 0, 4, 128);
        switch (this.phase) {
            case 0: {
                updateTakeoff();

                // k runs 0,1,2,3, which gives a bob of 0,1,2,1 pixels. The right half uses
                // frameTick+1, so the two planes bob out of step.
                int k = GameUtil.frameTick % 4;
                // Drawing order is back clouds, plane, player, front clouds, then arrow, so the
                // player appears between the two cloud layers.
                this.drawClouds(graphics, 0, true);
                if (cy > -71) {
                    graphics.drawImage(plane, 0, cy + (k < 3 ? k : 1), Graphics.TOP | Graphics.LEFT);
                }
                this.drawPlayer(graphics, GameUtil.players[0], 0);
                this.drawClouds(graphics, 1, true);
                this.targets[0].draw(graphics, GameUtil.players[0].x, 126);
                k = (GameUtil.frameTick + 1) % 4;
                this.drawClouds(graphics, 0, false);
                // The right-half cloud call left the clip on x 66..127. Widening it to the whole
                // play area lets the plane and player draw from x 66.
                graphics.setClip(0, 0, 128, 128);
                if (cy > -71) {
                    graphics.drawImage(plane, 66, cy + (k < 3 ? k : 1), Graphics.TOP | Graphics.LEFT);
                }
                this.drawPlayer(graphics, GameUtil.players[1], 1);
                this.drawClouds(graphics, 1, false);
                this.targets[0].draw(graphics, GameUtil.players[1].x, 126);

                break;
            }
            case 1: {
                boolean jumped = false;
                // Key 4 makes player 0 jump. In two-player mode key 6 makes player 1 jump.
                if (consumeKey((byte) 4)) {
                    GameUtil.players[0].jump();
                    jumped = true;
                }

                if (!modeTwoPlayer) {
                    if (GameUtil.frameTick % 4 == 0) {
                        // In single-player mode player 2 is automatic. It is checked every 4th
                        // frame and jumps only while its wind and its drift have the same sign.
                        if (((GameUtil.players[1].wind > 0) && (d2 > 0)) || ((GameUtil.players[1].wind < 0) && (d2 < 0))) {
                            GameUtil.players[1].jump();
                            jumped = true;
                        }
                    }
                } else {
                    if (consumeKey((byte) 6)) {
                        GameUtil.players[1].jump();
                        jumped = true;
                    }
                }
                if (jumped) {
                    // The winds are recomputed from the players' current wind only on a frame
                    // where someone jumped.
                    f1 = GameUtil.players[0].wind + (GameUtil.players[1].wind >> 1);
                    f2 = GameUtil.players[1].wind + (GameUtil.players[0].wind >> 1);
                }

                // Drift grows by the wind every frame. Arrows and goal sit at x + drift/100, so f1
                // = -150 moves player 0's mark left by 1.5 pixels per frame.
                d1 += f1;
                d2 += f2;

                // Type 3 moves the clouds sideways according to f1 and f2.
                this.scrollClouds(3);

                this.drawClouds(graphics, 0, true);
                this.drawPlayer(graphics, GameUtil.players[0], 0);
                this.drawClouds(graphics, 1, true);

                // 按玩家的风向画向左或向右的风
                if (GameUtil.players[0].wind > 0) {
                    this.zy.draw(graphics, 16, 35);
                    this.zy.draw(graphics, 8, 75);
                    this.zy.draw(graphics, 0, 120);
                } else {
                    this.zy2.draw(graphics, 24, 35);
                    this.zy2.draw(graphics, 16, 75);
                    this.zy2.draw(graphics, 8, 120);
                }
                this.drawTarget(graphics, true);
                this.drawClouds(graphics, 0, false);
                this.drawPlayer(graphics, GameUtil.players[1], 1);
                this.drawClouds(graphics, 1, false);
                if (GameUtil.players[1].wind > 0) {
                    this.zy.draw(graphics, 82, 30);
                    this.zy.draw(graphics, 74, 80);
                    this.zy.draw(graphics, 66, 130);
                } else {
                    this.zy2.draw(graphics, 90, 35);
                    this.zy2.draw(graphics, 82, 75);
                    this.zy2.draw(graphics, 74, 120);
                }
                this.drawTarget(graphics, false);
                // Phase 1 starts at tick 60, so it lasts 240 frames before the landing begins.
                if (GameUtil.tickCounter >= 300) {
                    setPhase((byte) 2);
                }
            }
            break;

            case 2: {
                // Ticks 300..379 scroll the clouds upward. From tick 321 the backgrounds rise one
                // pixel per frame.
                if (GameUtil.tickCounter < 380) {
                    this.scrollClouds(4);
                    if (GameUtil.tickCounter > 320) {
                        cy--;
                    }
                    this.drawClouds(graphics, 0, true);
                    graphics.drawImage(backgrounds[0], 0, cy, Graphics.TOP | Graphics.LEFT);
                    this.drawPlayer(graphics, GameUtil.players[0], 0);
                    this.drawClouds(graphics, 1, true);
                    this.drawClouds(graphics, 0, false);
                    graphics.drawImage(backgrounds[1], 66, cy, Graphics.TOP | Graphics.LEFT);
                    this.drawPlayer(graphics, GameUtil.players[1], 1);
                    this.drawClouds(graphics, 1, false);
                    break;
                }
                // For ticks 380..514, cy keeps rising. The floor rises 2 pixels per frame for
                // ticks 470..510 (41 frames, 128 to 46). The goal rises for ticks 491..510 (20
                // frames, 128 to 88). Players drop 2 pixels per frame for ticks 511..514.
                if (GameUtil.tickCounter < 515) {
                    this.cy--;
                    if (GameUtil.tickCounter >= 470 && GameUtil.tickCounter < 511) {
                        this.ly -= 2;
                        if (GameUtil.tickCounter >= 491) {
                            this.ly2 -= 2;
                        }
                    }
                    if (GameUtil.tickCounter >= 511) {
                        GameUtil.players[0].y += 2;
                        GameUtil.players[1].y += 2;
                    }
                    // Each half is clipped before its backgrounds, goal and player are drawn. The
                    // clip height of 208 goes past the screen.
                    graphics.setClip(0, 0, 86, 208);
                    graphics.drawImage(backgrounds[0], 0, cy, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(backgrounds[2], 0, ly, Graphics.TOP | Graphics.LEFT);
                    goalSprite.draw(graphics, GameUtil.players[0].x + d1 / 100, ly2, 62, true);
                    this.drawPlayer(graphics, GameUtil.players[0], 0);

                    graphics.setClip(64, 0, 64, 208);
                    graphics.drawImage(backgrounds[1], 66, cy, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(backgrounds[2], 66, ly, Graphics.TOP | Graphics.LEFT);

                    this.goalSprite.draw(graphics, GameUtil.players[1].x + d2 / 100, ly2, 66, false);
                    this.drawPlayer(graphics, GameUtil.players[1], 1);
                    break;
                }
                // At exactly tick 515 the results from setPhase(2) become the player states.
                // Frames reset to 0 so the landing animations start from their first frame.
                if (GameUtil.tickCounter == 515) {
                    GameUtil.players[0].state = j1;
                    GameUtil.players[0].frame = 0;
                    GameUtil.players[1].state = j2;
                    GameUtil.players[1].frame = 0;
                }
                graphics.setClip(0, 0, 64, 208);
                graphics.drawImage(backgrounds[0], 0, cy, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(backgrounds[2], 0, ly, Graphics.TOP | Graphics.LEFT);
                this.goalSprite.draw(graphics, GameUtil.players[0].x + d1 / 100, ly2, 62, true);
                this.drawPlayer(graphics, GameUtil.players[0], 0);
                graphics.setClip(64, 0, 64, 208);
                graphics.drawImage(backgrounds[1], 66, cy, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(backgrounds[2], 66, ly, Graphics.TOP | Graphics.LEFT);
                goalSprite.draw(graphics, GameUtil.players[1].x + d2 / 100, ly2, 66, false);
                this.drawPlayer(graphics, GameUtil.players[1], 1);
                // From tick 580 the continue prompt shows, and any key returns to the loading
                // state.
                if (GameUtil.tickCounter >= 580) {
                    this.continueSprite.draw(graphics, 64, 100);
                    if (pressedKeys != 0) {
                        setState((byte) 1);
                    }
                }
            }
        }
        // The wind bar is drawn last in every phase, so it sits on top of the scene.
        this.drawWind(graphics);
        // The counter stops at 580, which holds the final landing screen in place.
        if (GameUtil.tickCounter < 580) {
            GameUtil.tickCounter++;
        }
    }

    /**
     * 起跳阶段的更新。
     */
    private void updateTakeoff() {
        // Tick 30 starts the jump animation and lifts the players by 8, then 6, then 4 pixels.
        // Ticks 33..37 drop them 10 pixels each, so they end 32 pixels lower.
        switch (GameUtil.tickCounter) {
            case 30:
                GameUtil.players[0].state = 1;
                GameUtil.players[1].state = 1;
                GameUtil.players[0].frame = 0;
                GameUtil.players[1].frame = 0;
                GameUtil.players[0].y -= 8;
                GameUtil.players[1].y -= 8;
                break;
            case 31:
                GameUtil.players[0].y -= 6;
                GameUtil.players[1].y -= 6;
                break;
            case 32:
                GameUtil.players[0].y -= 4;
                GameUtil.players[1].y -= 4;
                break;
            case 48:
                // Resetting frame to 0 restarts whatever animation each player is in. For a player
                // in state 2 at frame -1, this switches from drawing fly alone to playing open
                // over fly.
                GameUtil.players[0].frame = 0;
                GameUtil.players[1].frame = 0;
        }
        if ((GameUtil.tickCounter > 32) && (GameUtil.tickCounter < 38)) {
            GameUtil.players[0].y += 10;
            GameUtil.players[1].y += 10;
        }

        // Before tick 38 the clouds only drift sideways. Ticks 38..47 raise the plane 10 pixels
        // per frame and scroll the clouds fast. Ticks 48..59 raise the players 24 pixels in total.
        // Tick 60 starts phase 1.
        if (GameUtil.tickCounter < 38) {
            this.scrollClouds(0);
            return;
        } else if ((GameUtil.tickCounter >= 38) && (GameUtil.tickCounter < 48)) {
            this.cy -= 10;
            this.scrollClouds(1);
            return;
        } else if (GameUtil.tickCounter < 60) {
            GameUtil.players[0].y -= 2;
            GameUtil.players[1].y -= 2;
        } else if (GameUtil.tickCounter == 60) {
            setPhase((byte) 1);
        }
        this.scrollClouds(2);
    }

    /**
     * 云滚动。
     *
     * @param type 滚动类型。
     */
    private void scrollClouds(int type) {

        // a and b are the upward speeds of the back and front layers. Type 0 leaves both at 0, so
        // clouds do not move vertically.
        int a = 0;
        int b = 0;

        switch (type) {
            case 1: // 飞机上升过程
                a = 8;
                b = 12;
                break;
            case 2: // 起跳结束后的过程
            case 3: // 玩家操作过程
            case 4: // 到达目标点的过程
                a = 4;
                b = 6;
                break;
        }
        this.offsets[0][2] = (this.offsets[0][2] - a);
        this.offsets[1][2] = (this.offsets[1][2] - b);

        // Type 4 skips the wrap, so during landing the clouds keep moving up and leave the screen
        // instead of repeating. With wrapping, y = 2 after a step of 4 gives -2, which wraps to
        // 126.
        if (type != 4) {
            if (this.offsets[0][2] < 0) {
                this.offsets[0][2] += 128;
            }
            if (this.offsets[1][2] < 0) {
                this.offsets[1][2] += 128;
            }
        }

        // Outside type 3, clouds drift at a fixed speed: 1 pixel per call for the back layer and 2
        // for the front. Left x wraps within 0..61 and right x within 66..127.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 4:
                if (++this.offsets[0][0] >= 62) {
                    this.offsets[0][0] = 0;
                }
                if (++this.offsets[0][1] >= 128) {
                    this.offsets[0][1] = 66;
                }
                this.offsets[1][0] += 2;
                if (this.offsets[1][0] >= 62) {
                    this.offsets[1][0] -= 62;
                }
                this.offsets[1][1] += 2;
                if (this.offsets[1][1] >= 128) {
                    this.offsets[1][1] -= 62;
                }
                break;
            case 3:
                // Here the back layer moves by wind/100 and the front by wind/50. Division
                // truncates toward zero, so f1 = -150 moves them -1 and -3, and any wind below 100
                // in size leaves the back layer still.
                this.offsets[0][0] += this.f1 / 100;
                if (this.offsets[0][0] >= 62) {
                    this.offsets[0][0] -= 62;
                } else if (this.offsets[0][0] < 0) {
                    this.offsets[0][0] += 62;
                }
                this.offsets[0][1] += this.f2 / 100;
                if (this.offsets[0][1] >= 128) {
                    this.offsets[0][1] -= 62;
                } else if (this.offsets[0][1] < 66) {
                    this.offsets[0][1] += 62;
                }
                this.offsets[1][0] += this.f1 / 50;
                if (this.offsets[1][0] >= 62) {
                    this.offsets[1][0] -= 62;
                } else if (this.offsets[1][0] < 0) {
                    this.offsets[1][0] += 62;
                }
                this.offsets[1][1] += this.f2 / 50;
                if (this.offsets[1][1] >= 128) {
                    this.offsets[1][1] -= 62;
                } else if (this.offsets[1][1] < 66) {
                    this.offsets[1][1] += 62;
                }
                break;
        }
    }

    // 0 绘制背面云
    // 1 绘制前面云

    /**
     * 绘制云。
     *
     * @param g     图形上下文。
     * @param index 云的索引。
     * @param flag  true 绘制左半屏，false 绘制右半屏。
     */
    private void drawClouds(Graphics g, int index, boolean flag) {
        // Each half draws its layer image four times, at x and x-62 and at y and y-128. As an
        // offset wraps, the copy one period back covers the gap. The clip stays on that half after
        // the method returns.
        if (flag) {
            g.setClip(0, 0, 62, 208);
            g.drawImage(this.clouds[index][0], this.offsets[index][0], this.offsets[index][2], Graphics.TOP
                    | Graphics.LEFT);
            g.drawImage(this.clouds[index][0], this.offsets[index][0] - 62, this.offsets[index][2], Graphics.TOP
                    | Graphics.LEFT);
            g.drawImage(this.clouds[index][0], this.offsets[index][0], this.offsets[index][2] - 128,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.clouds[index][0], this.offsets[index][0] - 62, this.offsets[index][2] - 128,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            g.setClip(66, 0, 62, 208);
            g.drawImage(this.clouds[index][1], this.offsets[index][1], this.offsets[index][2], Graphics.TOP
                    | Graphics.LEFT);
            g.drawImage(this.clouds[index][1], this.offsets[index][1] - 62, this.offsets[index][2], Graphics.TOP
                    | Graphics.LEFT);
            g.drawImage(this.clouds[index][1], this.offsets[index][1], this.offsets[index][2] - 128,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.clouds[index][1], this.offsets[index][1] - 62, this.offsets[index][2] - 128,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 绘制玩家。
     *
     * @param g     图形上下文。
     * @param p     玩家类实例。
     * @param index 玩家索引。
     */
    private void drawPlayer(Graphics g, Plane p, int index) {
        // Animation frames are stored on the Plane and advanced here, so drawing a player also
        // moves its animation forward. A second draw in the same frame would run it twice as fast.
        switch (p.state) {
            case 0: // 站立状态
                int k;
                if (index == 0) {
                    k = GameUtil.frameTick % 4;
                } else {
                    k = (GameUtil.frameTick + 1) % 4;
                }
                wait[index].draw(g, p.x, (p.y + (k < 3 ? k : 1)), 2);
                break;
            case 1: // 起飞跳跃过程
                this.jump[index].draw(p.frame, g, p.x, p.y);
                // When the jump animation ends, frame is set to -1, which state 2 reads as "show
                // fly only".
                if (++p.frame >= this.jump[index].frameCount) {
                    p.frame = -1;
                    p.state = 2;
                }
                break;
            case 2: // 开伞并向下飞过程
                if (p.frame < 0) {
                    this.fly[index].draw(g, p.x, p.y);
                } else {
                    this.open[index].draw(p.frame, g, p.x, p.y - 20);
                    this.fly[index].draw(g, p.x, p.y);
                    // Once the open animation has played through, the player moves to state 3.
                    if (++p.frame >= this.open[index].frameCount) {
                        p.frame = -1;
                        p.state = 3;
                    }
                }
                break;
            case 3: // 被风吹着向左向下飞过程
                this.qianfei[index].draw(g, p.x, p.y, 2);
                break;
            case 4: // 被风吹着向右向下飞过程
                this.houfei[index].draw(g, p.x, p.y, 2);
                break;
            case 5: // 成功着陆过程
                // frame is capped at 7, so frame/2 runs 0..3 and each fu image is held for two
                // frames before the last one stays.
                this.fu[index].draw((p.frame) / 2, g, p.x, p.y - 20);
                // Only kind 1 steps winFu in time with fu. Other kinds use the draw call that
                // takes no frame index.
                switch (p.kind) {
                    case 1:
                        this.winFu[index].draw((p.frame) / 2, g, p.x, p.y);
                        break;
                    default:
                        this.winFu[index].draw(g, p.x, p.y);
                        break;
                }
                if (p.frame < 7) {
                    p.frame++;
                }
                break;

            case 6: // 着陆失败过程
                this.fu[index].draw((p.frame) / 2, g, p.x, p.y - 20);
                if (p.frame < 7) {
                    p.frame++;
                }
                this.loseFu[index].draw(g, p.x, p.y, 2);
                break;

        }

    }

    /**
     * 绘制目标箭头，超出边界时画在边界上。
     *
     * @param g  图形上下文。
     * @param p1 true 为玩家1，false 为玩家2。
     */
    private void drawTarget(Graphics g, boolean p1) {
        if (p1) {
            // The mark's x is player x plus drift/100, clamped to the left half. A value of 5 or
            // less shows the left-edge arrow at 5, and 57 or more shows the right-edge arrow at
            // 57. Example: x 31 and d1 = -3000 give 1, so the left-edge arrow is drawn.
            int i = GameUtil.players[0].x + d1 / 100;
            if (i <= 5) {
                this.targets[1].draw(g, 5, 126);
            } else {
                if (i < 57) {
                    this.targets[0].draw(g, i, 126);
                } else {
                    this.targets[2].draw(g, 57, 126);
                }
            }
        } else {
            // Same as above for the right half, where the edges are 71 and 123.
            int i = GameUtil.players[1].x + d2 / 100;
            if (i <= 71) {
                this.targets[1].draw(g, 71, 126);
            } else {
                if (i < 123) {
                    this.targets[0].draw(g, i, 126);
                } else {
                    this.targets[2].draw(g, 123, 126);
                }
            }
        }
    }

    /**
     * 绘制风向指示条。
     *
     * @param g 图形上下文。
     */
    private void drawWind(Graphics g) {
        // The 13-pixel top strip is clipped and both bar frames are drawn, even when there is no
        // wind.
        g.setClip(0, 0, 176, 13);
        g.drawImage(windFrame, -2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(windFrame, 66, 0, Graphics.TOP | Graphics.LEFT);
        // Only f1 is checked, so when it is zero player 1's bar marks are skipped as well. This
        // happens in phase 0 and from phase 2 on.
        if (f1 == 0) {
            return;
        }
        // Bar length is |f1|/15 pixels, so 150 gives 10. A positive f1 grows the bar left from x
        // 32, a negative one grows it right. The start shifts by frameTick % 4 so the marks appear
        // to move.
        int i = Math.abs(f1) / 15;
        if (f1 > 0) {
            g.setClip(32 - i, 2, i, 9);
            for (int k = 32 - i - (GameUtil.frameTick % 4); k < 28; k += 4) {
                g.drawImage(this.windMarkLeft1, k, 2, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.setClip(32, 2, i, 9);
            for (int k = 28 + (GameUtil.frameTick % 4) - 4; k < 32 + i - 10; k += 4) {
                g.drawImage(this.windMarkRight1, k, 2, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Player 1's bar works the same way around x 96. A positive f2 clips from 100 - i, and a
        // negative one grows right from 96.
        i = Math.abs(f2) / 15;
        if (f2 > 0) {
            g.setClip(96 - i + 4, 2, i, 9);
            for (int k = 96 - i - (GameUtil.frameTick % 4) + 4; k < 96; k += 4) {
                g.drawImage(this.windMarkLeft2, k, 2, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.setClip(96, 2, i, 9);
            for (int k = 92 + (GameUtil.frameTick % 4) + 4; k < 96 + i; k += 4) {
                g.drawImage(this.windMarkRight2, k, 2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
