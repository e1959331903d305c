/*
 * Draws the scrolling level: a tiled background that moves at half the scroll speed, and above it
 * the tile map with animated frames and marker actors spawned on certain tiles.
 * Level.configureLevel sets animationPeriod and loads the background image through loadBackground.
 * Level.drawFrame calls updateCamera and then drawMap. Both methods read GameScreen.scrollX and
 * scrollY. layoutDirty, set by Level.resetState, makes updateCamera rebuild its layout on the next
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Scores {

  public static int viewWidth = Gfx.screenWidth;
  public static int viewHeight = Gfx.screenHeight;
  public static byte tileSize = Gfx.tileSize;

  public static int screenPadding = 0;

  public static int lastSpawnMarker = 0;
  public static byte spriteIndexA = 0;
  public static byte wallSprite = 41;
  public static byte doorSprite = 0;
  public static byte tileSprite = 0;
  public static byte specialSprite = 0;
  public static byte enemySpriteA = 66;
  public static byte enemySpriteB = 69;
  /**
   * drawMap takes tickCounter modulo this value, so it must not be zero.
   */
  public static byte animationPeriod = 20;
  /**
   * When true, marker tiles still draw but spawn no marker actors.
   */
  public static boolean hideMarkers = false;

  public static void reset() {

  }


  /**
   * Each frame counter is advanced once per call through Gfx.cycleFrame with its own bounds. The
   * visible area is then walked column by column in tileSize steps.
   */
  public static void drawMap() {
    wallSprite = Gfx.cycleFrame(wallSprite, 41, 46, 2);

    doorSprite      = Gfx.cycleFrame(doorSprite,        0  , 1,  5);

    tileSprite      = Gfx.cycleFrame(tileSprite,    0 , 5 , 1);
    specialSprite   = Gfx.cycleFrame(specialSprite, 0   , 2,  3);
    enemySpriteB    = Gfx.cycleFrame(enemySpriteB,  69   , 70  , 7);
    enemySpriteA    = Gfx.cycleFrame(enemySpriteA,  66   , 68                           , 7);

    int startX = -GameScreen.scrollX;
    int startY = -GameScreen.scrollY;
    int endX = startX + viewWidth;
    // One extra row is added so that a partly visible bottom row is still drawn.
    int endY = startY + viewHeight + tileSize;

    for (int x = startX; x < endX; x += tileSize) {

      for (int y = startY; y < endY; y += tileSize) {
        byte tile = -1;
        // Cells beyond the map's right or bottom edge stay -1 and draw nothing.
        if ((x < Level.mapColumns * tileSize) && (y < Level.mapRows * tileSize)) {
          tile = Level.levelMap[y / tileSize][x / tileSize];
        }
        // snap to the tile grid
        x = (x / tileSize) * tileSize;
        y = (y / tileSize) * tileSize;

        if (tile == 41) {
          Gfx.drawTerrainTile(wallSprite, x, y);
        } else if (tile == 91) {
          Gfx.drawSpriteFrame(Gfx.imgSBomb, 11, 11, doorSprite, x, y);
        } else if (tile >= 66 && tile <= 68) {
          Gfx.drawTerrainTile(enemySpriteA, x, y);
        } else if (tile >= 69 && tile <= 70) {
          Gfx.drawTerrainTile(enemySpriteB, x, y);
        } else if (tile == 93 && Config.easyMode) {
          Gfx.drawSpriteFrame(Gfx.imgCheckpoint, 15, 15, specialSprite, x, y);
        } else if (tile == 73 || tile == 71 || tile == 74 || tile == 72) { // spezial EFEKT

          // Marker size used to position the spawned marker; 9 / 2 is 4 by integer division.
          int twx =9;int twy =9;

          Gfx.drawTerrainTile(tile, x, y);

          // A random frame is chosen on every call, so this overlay flickers.
          Gfx.drawSpriteFrame(Gfx.imgLaserBack, 15, 15, (byte) Gfx.randomUpTo(5), x, y);
          // Markers draw only when tickCounter is a multiple of animationPeriod; a period of 20
          // gives one frame in twenty.
          if ((Gfx.tickCounter % animationPeriod) == 0) {

            byte pfeil = 0;
            int vx = 0;
            int vy = 0;

            // For tile 73, the marker is placed 4 pixels left of the tile's horizontal centre, on
            // its top edge; the other three tiles offset it toward their own side.
            if (tile == 73) {
              pfeil = GameScreen.MODE_SLOW;
              vx = x + tileSize / 2 - twx / 2;
              vy = y;
            }
            if (tile == 71) {
              pfeil = GameScreen.MODE_FORWARD;
              vx = x + tileSize / 2- twx / 2;
              vy = y+twy/2;
            }
            if (tile == 74) {
              pfeil = GameScreen.MODE_TURN_LEFT;
              vx = x+twx / 2 ;
              vy = y + tileSize / 2 - twy / 2;
            }
            if (tile == 72) {
              pfeil = GameScreen.MODE_TURN_RIGHT;
              vx = x  ;
              vy = y + tileSize / 2 - twy / 2;
            }


            if (!hideMarkers) {
              Gfx.spawnPooled((byte) 102, ActorType.shotBlueBomb, vx, vy, pfeil);
            }
          }
        } else if (tile != -1) { // Hauptbild
          Gfx.drawTerrainTile(tile, x, y);
        }
      }
    }
  }

  /**
   * Camera state persists between frames. lastPlayerX and lastPlayerY hold the previous scroll, so
   * each call moves the background only by the change in scroll.
   */
  public static int backgroundWidth, backgroundHeight, cameraY = 0, cameraX = 0, lastPlayerX = 0, lastPlayerY = 0;
  public static boolean layoutDirty = true;
  public static int tilesAcross, tilesDown;

  /**
   * In easy mode, levels 4, 5 and 7 share one image and every other level uses another; normal
   * mode uses a single image. If loading fails, a message is printed and the previous image and
   * sizes stay in place.
   */
  public static void loadBackground(int level) {

    try {
      if (Config.easyMode) {
        switch (level) {
          case 4:
            Gfx.images[Gfx.imgBackBuffer] = Image.createImage("/pxl/backgrounds/4.png");
            break;
          case 5:
            Gfx.images[Gfx.imgBackBuffer] = Image.createImage("/pxl/backgrounds/4.png");
            break;
          case 7:
            Gfx.images[Gfx.imgBackBuffer] = Image.createImage("/pxl/backgrounds/4.png");
            break;
          default:
            Gfx.images[Gfx.imgBackBuffer] = Image.createImage("/pxl/backgrounds/3.png");

        }
      } else {
        Gfx.images[Gfx.imgBackBuffer] = Image.createImage("/pxl/backgrounds/back56.png");
      }
      backgroundWidth = Gfx.images[Gfx.imgBackBuffer].getWidth();
      backgroundHeight = Gfx.images[Gfx.imgBackBuffer].getHeight();
    } catch (Exception e) {
      System.out.println("BigBack exception!");
    }

  }

  /**
   * The view height includes the HUD, so the background also covers the area behind it.
   */
  public static void updateCamera() {
    int viewWidth = Gfx.screenWidth;
    int viewHeight = Gfx.screenHeight + Gfx.hudHeight;


    if (layoutDirty) {
      layoutDirty = false;
      // Rebuilding the layout centres the camera on the view and resets the scroll baseline, so
      // the first delta after this is zero.
      cameraX = -GameScreen.scrollX + viewWidth / 2;
      cameraY = -GameScreen.scrollY + viewHeight / 2;

      lastPlayerX = GameScreen.scrollX;
      lastPlayerY = GameScreen.scrollY;

      backgroundWidth = Gfx.images[Gfx.imgBackBuffer].getWidth();
      backgroundHeight = Gfx.images[Gfx.imgBackBuffer].getHeight();

      // For example, a view 240 wide with a background 100 wide gives 2 tiles, plus 3 for the
      // remainder, making 5, then 6 to make it even. The tiles then split evenly on either side of
      // cameraX.
      tilesAcross = viewWidth / backgroundWidth;
      if (viewWidth % backgroundWidth != 0) {
        tilesAcross += 3;
      }
      tilesDown = viewHeight / backgroundHeight;
      if (viewHeight % backgroundHeight != 0) {
        tilesDown += 3;
      }
      if (tilesAcross % 2 != 0) {
        tilesAcross += 1;
      }
      if (tilesDown % 2 != 0) {
        tilesDown += 1;
      }
    }

    int spX;
    int spY;
    // Scroll change since the previous call.
    spX = GameScreen.scrollX - lastPlayerX;
    spY = GameScreen.scrollY - lastPlayerY;

    lastPlayerX = GameScreen.scrollX;
    lastPlayerY = GameScreen.scrollY;

    // background scrolls at half speed
    cameraX -= spX / 2;
    cameraY -= spY / 2;

    int zeroX2 = -GameScreen.scrollX;
    int zeroY2 = -GameScreen.scrollY;

    // Reference origin: the view centre minus half an image, in the same scrolled coordinates as
    // cameraX.
    zeroX2 += (viewWidth - backgroundWidth) / 2;
    zeroY2 += (viewHeight - backgroundHeight) / 2;

    // Wrapping keeps cameraX between zeroX2 and zeroX2 + backgroundWidth. Each jump is one full
    // image width, so the repeated tiles look unchanged.
    while (cameraX > zeroX2 + backgroundWidth) {
      cameraX -= backgroundWidth;
    }
    while (cameraX < zeroX2) {
      cameraX += backgroundWidth;
    }
    while (cameraY > zeroY2 + backgroundHeight) {
      cameraY -= backgroundHeight;
    }
    while (cameraY < zeroY2) {
      cameraY += backgroundHeight;
    }
    //------------------------------------ Draw Tiles'
    int startX = cameraX - ((tilesAcross / 2) * backgroundWidth);
    int startY = (cameraY - ((tilesDown / 2) * backgroundHeight));

    int x = startX;
    int y = startY;

    for (int i = 0; i < tilesAcross; i++) {
      for (int j = 0; j < tilesDown; j++) {

        // Images that are fully off-screen are skipped.
        if (Gfx.isRectVisible(x, y, backgroundWidth, backgroundHeight)) {
          Gfx.drawSpriteFrame(Gfx.imgBackBuffer, backgroundWidth, backgroundHeight, (byte) 0, x, y);
        }
        y += backgroundHeight;
      }
      x += backgroundWidth;
      // Resets y to the top so the next column starts from the same row.
      y = startY;
    }
  }


}
