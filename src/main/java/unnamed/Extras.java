/*
 * Keeps two full-view off-screen images that take turns as the drawing target. initBuffers creates
 * them, plus two tile-wide edge strips filled with the background tile, and drawScene paints both
 * images in full. Each later toggleBuffer call redraws one image by copying the other image's last
 * frame at its recorded camera position and adding only the rows and columns that scrolled in,
 * then passes it to Gfx.drawImageAt. cameraAnchorX/Y record where the ground image was last drawn,
 * cameraPrevX/Y record where the overlay was, and flipped decides which image is redrawn next.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Extras {
   /**
    * Screen and tile sizes are read from Gfx once, at class initialisation.
    */
   public static int viewWidth = Gfx.screenWidth;
   public static int viewHeight = Gfx.screenHeight;
   public static byte tileSize = Gfx.tileSize;
   public static Graphics groundBuffer;
   public static Graphics overlayBuffer;
   public static Graphics activeBuffer;
   /**
    * These are indices into layerImages, and layerCount sizes that array.
    */
   public static byte groundLayer = 0;
   public static byte overlayLayer = 1;
   public static byte edgeLayerX = 2;
   public static byte edgeLayerY = 3;
   public static byte layerCount = 4;
   public static Image[] layerImages;
   public static int anchorFlags = Graphics.TOP | Graphics.LEFT;
   /**
    * Frame of the background tile within Gfx.images[Gfx.imgBgTiles]. It is set from
    * Scores.spriteIndexA in initBuffers and is used for empty (-1) map cells.
    */
   public static byte scrollTiles = 0;
   /**
    * When true, empty cells are backed by the edge strips instead of being painted one by one in
    * drawTileAt.
    */
   public static boolean drawEdges = true;
   public static int bufferWidth;
   public static int bufferHeight;
   /**
    * World position (the negated scroll) at which the ground image was last filled. cameraPrevX/Y
    * hold the same for the overlay image.
    */
   public static int cameraAnchorX;
   public static int cameraAnchorY;
   public static int cameraPrevX;
   public static int cameraPrevY;
   /**
    * False means the next toggleBuffer call redraws the overlay image, and true means it redraws
    * the ground image.
    */
   public static boolean flipped = false;
   public static byte cycleState = 10;

   public static void initBuffers() {
      layerImages = new Image[layerCount];
      Gfx.images[Gfx.imgBlank] = Image.createImage(1, 1);
      scrollTiles = Scores.spriteIndexA;
      layerImages[groundLayer] = Image.createImage(viewWidth, viewHeight);
      groundBuffer = layerImages[groundLayer].getGraphics();
      layerImages[overlayLayer] = Image.createImage(viewWidth, viewHeight);
      overlayBuffer = layerImages[overlayLayer].getGraphics();
      if (drawEdges) {
         // The strips are one tile longer than the view because a tile-aligned row can start up to
         // one tile before the view edge.
         bufferWidth = viewWidth + tileSize;
         layerImages[edgeLayerX] = Image.createImage(bufferWidth, tileSize);
         activeBuffer = layerImages[edgeLayerX].getGraphics();

         for (int x = 0; x < bufferWidth; x += tileSize) {
            // Each cell is clipped to one tile and the sheet is shifted left by scrollTiles tiles,
            // so that frame lands in the clip. For example, with tileSize 16 and scrollTiles 2 the
            // sheet is drawn at x - 32.
            activeBuffer.setClip(x, 0, tileSize, tileSize);
            activeBuffer.drawImage(Gfx.images[Gfx.imgBgTiles], x - scrollTiles * tileSize, 0, Gfx.anchor);
         }

         activeBuffer = null;
         bufferHeight = viewHeight + tileSize;
         layerImages[edgeLayerY] = Image.createImage(tileSize, bufferHeight);
         activeBuffer = layerImages[edgeLayerY].getGraphics();

         for (int y = 0; y < bufferHeight; y += tileSize) {
            activeBuffer.setClip(0, y, tileSize, tileSize);
            activeBuffer.drawImage(Gfx.images[Gfx.imgBgTiles], 0 - scrollTiles * tileSize, y, Gfx.anchor);
         }

         activeBuffer = null;
      }

   }

   /**
    * Must run after initBuffers and before the first toggleBuffer call. It fills both images
    * completely and sets both camera records, so the first partial redraw has a valid image to
    * copy.
    */
   public static void drawScene() {
      // Translating by the scroll lets drawBackground work in world coordinates. The opposite
      // translates at the end restore the origin, because MIDP translations add up.
      groundBuffer.translate(GameScreen.scrollX, GameScreen.scrollY);
      drawBackground(groundBuffer);
      Gfx.drawImageAt(layerImages[groundLayer], -GameScreen.scrollX, -GameScreen.scrollY);
      cameraAnchorX = -GameScreen.scrollX;
      cameraAnchorY = -GameScreen.scrollY;
      overlayBuffer.translate(GameScreen.scrollX, GameScreen.scrollY);
      drawBackground(overlayBuffer);
      cameraPrevX = -GameScreen.scrollX;
      cameraPrevY = -GameScreen.scrollY;
      groundBuffer.translate(-GameScreen.scrollX, -GameScreen.scrollY);
      overlayBuffer.translate(-GameScreen.scrollX, -GameScreen.scrollY);
   }

   /**
    * Each call redraws and shows one image and then flips the flag, so frames alternate overlay,
    * ground, overlay and so on.
    */
   public static void toggleBuffer() {
      if (flipped) {
         drawGroundBuffer();
         flipped = false;
      } else {
         drawOverlayBuffer();
         flipped = true;
      }

   }

   public static void drawOverlayBuffer() {
      overlayBuffer.translate(GameScreen.scrollX, GameScreen.scrollY);
      drawTileRows(overlayBuffer);
      // After drawTileRows has painted the newly exposed edges, this copies the ground image over
      // the area it covered at cameraAnchorX/Y. Only cells outside that old area keep what
      // drawTileRows painted.
      drawStrip(groundLayer, viewWidth, viewHeight, (byte)0, cameraAnchorX, cameraAnchorY, overlayBuffer, false);
      // Records the current camera as the overlay's position; the next drawGroundBuffer call
      // copies from here.
      cameraPrevX = -GameScreen.scrollX;
      cameraPrevY = -GameScreen.scrollY;
      updateCycle(overlayBuffer);
      overlayBuffer.translate(-GameScreen.scrollX, -GameScreen.scrollY);
      Gfx.drawImageAt(layerImages[overlayLayer], -GameScreen.scrollX, -GameScreen.scrollY);
   }

   public static void drawGroundBuffer() {
      groundBuffer.translate(GameScreen.scrollX, GameScreen.scrollY);
      drawTileRows(groundBuffer);
      // Mirror of drawOverlayBuffer: it copies the overlay as last drawn at cameraPrevX/Y, then
      // stores this frame's camera in cameraAnchorX/Y.
      drawStrip(overlayLayer, viewWidth, viewHeight, (byte)0, cameraPrevX, cameraPrevY, groundBuffer, false);
      cameraAnchorX = -GameScreen.scrollX;
      cameraAnchorY = -GameScreen.scrollY;
      updateCycle(groundBuffer);
      groundBuffer.translate(-GameScreen.scrollX, -GameScreen.scrollY);
      Gfx.drawImageAt(layerImages[groundLayer], -GameScreen.scrollX, -GameScreen.scrollY);
   }

   public static void drawBackground(Graphics graphics) {
      // The range covers the view plus one extra tile right and below, because the first cell can
      // start partway into a tile.
      int endX = -GameScreen.scrollX + viewWidth + tileSize;
      int endY = -GameScreen.scrollY + viewHeight + tileSize;

      for (int x = -GameScreen.scrollX; x < endX; x += tileSize) {
         for (int y = -GameScreen.scrollY; y < endY; y += tileSize) {
            // Cells past the map's right or bottom edge are skipped.
            if (x < Level.mapColumns * tileSize && y < Level.mapRows * tileSize) {
               int column = x / tileSize;
               int row = y / tileSize;
               // x and y are snapped down to the grid, so later steps run from tile-aligned
               // positions. For example, with tileSize 16 a start of 37 becomes 32, then 48, 64.
               x = column * tileSize;
               y = row * tileSize;
               byte tile = Level.levelMap[y / tileSize][x / tileSize];
               // Empty cells (-1) get the background tile.
               if (tile == -1) {
                  drawTile(scrollTiles, x, y, graphics);
               } else {
                  drawTile(tile, x, y, graphics);
               }
            }
         }
      }

   }

   // Redraws the tile rows and columns that scrolled into view since the last frame.
   public static void drawTileRows(Graphics graphics) {
      // Two extra tiles cover the partial cells at both ends. For example, viewWidth 176 and
      // tileSize 16 give 13 columns.
      int columns = viewWidth / tileSize + 2;
      int columnsCopy = columns;
      int rows = viewHeight / tileSize + 2;
      int rowsCopy = rows;
      int upHeading = 0;
      int downHeading = 3;
      int leftHeading = 6;
      int rightHeading = 9;
      // The newer camera record is the one about to be copied in, which is cameraPrevY when
      // flipped is true and cameraAnchorY otherwise. If it has the smaller Y, the camera moved up;
      // that case, or heading angleTens 0 while MODE_IDLE, or MODE_FORWARD, fills the top edge.
      if (flipped && cameraAnchorY > cameraPrevY || !flipped && cameraPrevY > cameraAnchorY || GameScreen.angleTens == upHeading && GameScreen.moveMode == GameScreen.MODE_IDLE || GameScreen.moveMode == GameScreen.MODE_FORWARD) {
         int startX;
         int startY;
         // Rows are placed relative to the newer record, where the copied image will sit.
         if (flipped) {
            startX = cameraPrevX;
            startY = cameraPrevY;
         } else {
            startX = cameraAnchorX;
            startY = cameraAnchorY;
         }

         // Rounds down to the grid for non-negative values. For example, 37 with tileSize 16 gives
         // 32.
         int tileX = startX / tileSize * tileSize;
         int tileY = startY / tileSize * tileSize;
         // The edge strip is drawn first so that empty cells, which drawTileAt leaves untouched
         // when drawEdges is set, show the background tile.
         if (drawEdges) {
            drawStrip(edgeLayerX, bufferWidth, tileSize, (byte)0, tileX, tileY, graphics, false);
         }

         for (int x = tileX; x < tileX + columns * tileSize; x += tileSize) {
            drawTileAt(x, tileY, graphics);
         }

         // The second row is drawn only when Gfx.isPointVisible accepts its position.
         int rowY = tileY - tileSize;
         if (Gfx.isPointVisible(tileX, rowY)) {
            if (drawEdges) {
               drawStrip(edgeLayerX, bufferWidth, tileSize, (byte)0, tileX, rowY, graphics, false);
            }

            for (int x = tileX; x < tileX + columns * tileSize; x += tileSize) {
               drawTileAt(x, rowY, graphics);
            }
         }
      } else if (flipped && cameraAnchorY < cameraPrevY || !flipped && cameraPrevY < cameraAnchorY || GameScreen.angleTens == downHeading && GameScreen.moveMode == GameScreen.MODE_IDLE || GameScreen.moveMode == GameScreen.MODE_SLOW) {
         int startX;
         int startY;
         if (flipped) {
            startX = cameraPrevX;
            startY = cameraPrevY + viewHeight;
         } else {
            startX = cameraAnchorX;
            startY = cameraAnchorY + viewHeight;
         }

         int tileX = startX / tileSize * tileSize;
         int tileY = startY / tileSize * tileSize;
         if (drawEdges) {
            drawStrip(edgeLayerX, bufferWidth, tileSize, (byte)0, tileX, tileY, graphics, false);
         }

         for (int x = tileX; x < tileX + columns * tileSize; x += tileSize) {
            drawTileAt(x, tileY, graphics);
         }

         int rowY = tileY + tileSize;
         if (Gfx.isPointVisible(tileX, rowY)) {
            if (drawEdges) {
               drawStrip(edgeLayerX, bufferWidth, tileSize, (byte)0, tileX, rowY, graphics, false);
            }

            for (int x = tileX; x < tileX + columns * tileSize; x += tileSize) {
               drawTileAt(x, rowY, graphics);
            }
         }
      }

      // Horizontal movement is tested in a separate if, so a diagonal scroll fills both a row and
      // a column. Leftward movement (newer X smaller), heading 6 at rest, or MODE_TURN_LEFT fills
      // the left column and the one before it.
      if (flipped && cameraAnchorX > cameraPrevX || !flipped && cameraPrevX > cameraAnchorX || GameScreen.angleTens == leftHeading && GameScreen.moveMode == GameScreen.MODE_IDLE || GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
         int startX;
         int startY;
         if (flipped) {
            startX = cameraPrevX;
            startY = cameraPrevY;
         } else {
            startX = cameraAnchorX;
            startY = cameraAnchorY;
         }

         int tileX = startX / tileSize * tileSize;
         int tileY = startY / tileSize * tileSize;
         if (drawEdges) {
            // The vertical strip is one tile wide and bufferHeight tall.
            drawStrip(edgeLayerY, tileSize, bufferHeight, (byte)0, tileX, tileY, graphics, false);
         }

         for (int y = tileY; y < tileY + rows * tileSize; y += tileSize) {
            drawTileAt(tileX, y, graphics);
         }

         int columnX = tileX - tileSize;
         if (Gfx.isPointVisible(columnX, tileY)) {
            if (drawEdges) {
               drawStrip(edgeLayerY, tileSize, bufferHeight, (byte)0, columnX, tileY, graphics, false);
            }

            for (int y = tileY; y < tileY + rows * tileSize; y += tileSize) {
               drawTileAt(columnX, y, graphics);
            }
         }
      } else if (flipped && cameraAnchorX < cameraPrevX || !flipped && cameraPrevX < cameraAnchorX || GameScreen.angleTens == rightHeading && GameScreen.moveMode == GameScreen.MODE_IDLE || GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
         int startX;
         int startY;
         if (flipped) {
            startX = cameraPrevX + viewWidth;
            startY = cameraPrevY;
         } else {
            startX = cameraAnchorX + viewWidth;
            startY = cameraAnchorY;
         }

         int tileX = startX / tileSize * tileSize;
         int tileY = startY / tileSize * tileSize;
         if (drawEdges) {
            drawStrip(edgeLayerY, tileSize, bufferHeight, (byte)0, tileX, tileY, graphics, false);
         }

         for (int y = tileY; y < tileY + rows * tileSize; y += tileSize) {
            drawTileAt(tileX, y, graphics);
         }

         int columnX = tileX + tileSize;
         if (Gfx.isPointVisible(columnX, tileY)) {
            if (drawEdges) {
               drawStrip(edgeLayerY, tileSize, bufferHeight, (byte)0, columnX, tileY, graphics, false);
            }

            for (int y = tileY; y < tileY + rows * tileSize; y += tileSize) {
               drawTileAt(columnX, y, graphics);
            }
         }
      }

   }

   public static void drawTileAt(int x, int y, Graphics graphics) {
      // Positions beyond the map's right or bottom edge are ignored.
      if (x < Level.mapColumns * tileSize) {
         if (y < Level.mapRows * tileSize) {
            byte tile = Level.levelMap[y / tileSize][x / tileSize];
            // Without edge strips, empty cells need the background tile drawn here. With them, the
            // strip already shows it.
            if (!drawEdges && tile == -1) {
               drawTile(scrollTiles, x, y, graphics);
            }

            if (tile != -1) {
               drawTile(tile, x, y, graphics);
            }

         }
      }
   }

   public static void updateCycle(Graphics graphics) {
      int endX = -GameScreen.scrollX + viewWidth + tileSize;
      int endY = -GameScreen.scrollY + viewHeight + tileSize;
      // cycleState is advanced once per redraw through Gfx.cycleFrame, with the arguments 0, 1 and
      // 4.
      cycleState = Gfx.cycleFrame(cycleState, 0, 1, 4);

      for (int x = -GameScreen.scrollX; x < endX; x += tileSize) {
         for (int y = -GameScreen.scrollY; y < endY; y += tileSize) {
            if (x < Level.mapColumns * tileSize && y < Level.mapRows * tileSize) {
               byte tile = Level.levelMap[y / tileSize][x / tileSize];
               int column = x / tileSize;
               int row = y / tileSize;
               x = column * tileSize;
               y = row * tileSize;
            }
         }
      }

   }

   public static void drawTileCell(int x, int y) {
      // Snaps a world position to its cell and paints the background tile there in both images, so
      // the change survives whichever image is copied next. For example, (37, 50) with tileSize 16
      // gives (32, 48).
      int column = x / tileSize;
      int row = y / tileSize;
      int cellX = column * tileSize;
      int cellY = row * tileSize;
      groundBuffer.translate(GameScreen.scrollX, GameScreen.scrollY);
      drawTile(scrollTiles, cellX, cellY, groundBuffer);
      groundBuffer.translate(-GameScreen.scrollX, -GameScreen.scrollY);
      overlayBuffer.translate(GameScreen.scrollX, GameScreen.scrollY);
      drawTile(scrollTiles, cellX, cellY, overlayBuffer);
      overlayBuffer.translate(-GameScreen.scrollX, -GameScreen.scrollY);
   }

   public static void drawTile(byte tile, int x, int y, Graphics graphics) {
      // With Config.hideStatus set, the clip is cut at the view's left edge (-scrollX). For
      // example, scrollX -40 and x 32 with tileSize 16 give clipOffset 8 and a clip starting at 40
      // that is 8 wide.
      if (Config.hideStatus) {
         int clipOffset = 0;
         if (x < -GameScreen.scrollX) {
            clipOffset = -GameScreen.scrollX - x;
         }

         graphics.setClip(x + clipOffset, y, tileSize - clipOffset, tileSize);
      } else {
         graphics.setClip(x, y, tileSize, tileSize);
      }

      // Tile numbers choose a sheet and a column. 0-14, 15-29 and 30-40 map to the three level
      // tile sheets, 41-55, 56-70 and 71-85 map to the element sheets. For example, tile 17
      // becomes column 2 of imgLevelTiles3b, drawn at x - 2 * tileSize so that column falls inside
      // the clip.
      if (tile <= 14) {
         graphics.drawImage(Gfx.images[Gfx.imgLevelTiles3a], x - tile * tileSize, y, anchorFlags);
      } else if (tile >= 15 && tile <= 29) {
         tile = (byte)(tile - 15);
         graphics.drawImage(Gfx.images[Gfx.imgLevelTiles3b], x - tile * tileSize, y, anchorFlags);
      } else if (tile >= 30 && tile <= 40) {
         tile = (byte)(tile - 30);
         graphics.drawImage(Gfx.images[Gfx.imgLevelTiles3c], x - tile * tileSize, y, anchorFlags);
      }

      // The sheet tiles above were reduced below 41, so only original values of 41 or more reach
      // this chain.
      if (tile >= 41 && tile <= 55) {
         graphics.drawImage(Gfx.images[Gfx.imgLevelElements1], x - (byte)(tile - 41) * tileSize, y, anchorFlags);
      } else if (tile >= 56 && tile <= 70) {
         graphics.drawImage(Gfx.images[Gfx.imgLevelElements2], x - (byte)(tile - 56) * tileSize, y, anchorFlags);
      } else if (tile >= 71 && tile <= 85) {
         graphics.drawImage(Gfx.images[Gfx.imgLevelElements3], x - (byte)(tile - 71) * tileSize, y, anchorFlags);
      }

   }

   /**
    * frame times width selects a frame within a strip image. fromTileSource picks Gfx.images
    * instead of layerImages.
    */
   public static void drawStrip(byte layer, int width, int height, byte frame, int x, int y, Graphics graphics, boolean fromTileSource) {
      // Uses the same left-edge clipping as drawTile, but with the strip's own width and height.
      if (Config.hideStatus) {
         int clipOffset = 0;
         if (x < -GameScreen.scrollX) {
            clipOffset = -GameScreen.scrollX - x;
         }

         graphics.setClip(x + clipOffset, y, width - clipOffset, height);
      } else {
         graphics.setClip(x, y, width, height);
      }

      if (fromTileSource) {
         graphics.drawImage(Gfx.images[layer], x - frame * width, y, anchorFlags);
      } else {
         graphics.drawImage(layerImages[layer], x - frame * width, y, anchorFlags);
      }

   }
}
