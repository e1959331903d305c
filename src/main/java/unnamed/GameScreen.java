/*
 * Holds the player ship in static fields: setPosition places it and sets scroll limits. update
 * turns and moves it in fixed point, kills it on solid tiles, scrolls the map, fires and collects
 * pickups. draw renders it by angle or plays the death animation, whose last frame restarts the
 * level and costs a life. ActorLogic chases posX and posY and calls hit when a shot lands.
 */
package unnamed;

public final class GameScreen {
    public static int screenWidth = Gfx.screenWidth;
    public static int screenHeight = Gfx.screenHeight;

    /**
     * Ship positions between which the map scrolls to keep the ship centred; beyond them the
     * scroll holds and the ship moves across the screen.
     */
    public static int viewTop,viewBottom,viewLeft,viewRight;
    public static int posX,posY = 0;
    public static int spriteWidth = 19,spriteHeight = 19;

    public static int dx = 0,dy = 0;
    public static int angle = 0,angleStep = 10;

    public static int fixedX,fixedY;
    public static int scrollX,scrollY;

    public static int speed = Config.playerSpeed;

    public static int lives = 2;
    /**
     * superBombScore counts down one per super bomb shot and grows by 50 per pickup.
     */
    public static int score = 0,fuelBase = 10,fuel = fuelBase,superBombScore = 0,unusedInt = 0;
    public static int pointsX = 0,pointsY = 0;

    public static byte MODE_IDLE = 0,MODE_FORWARD = 1,MODE_SLOW = 2,MODE_TURN_LEFT = 3,MODE_TURN_RIGHT = 4,MODE_SPECIAL = 5;

    public static byte moveMode = MODE_IDLE,actionMode = MODE_IDLE,facing = MODE_FORWARD;

    public static boolean dead = false,descendantShot = false;
    public static boolean blinkOn = true,showCheckpoint = false,showPoints = false,canFire = true;

    public static byte rescuedCount = 0,angleTens = 0,deathFrame = 0,deathSpeed = Config.deathFrameSpeed,savedAngleTens = 0;
    /**
     * cooldown counts updates after a shot until it reaches cooldownMax, 5 for bullets and 3 while
     * the super bomb is held.
     */
    public static byte pointsTimer = 0,checkpointTimer = 0,weapon = ActorType.shotBullet,cooldown = 0,cooldownMax = 5;
    
    /**
     * Call before update, since it seeds fixedX and fixedY, from which update derives posX and
     * posY.
     */
    public static void setPosition(int x,int y) {
        speed = Config.playerSpeed + Config.speedBonus;

        posX = x;
        posY = y;

        // Positions are kept in fixed point scaled by Trig.scale so fractional motion builds up
        // between frames.
        fixedX = posX * Trig.scale;
        fixedY = posY * Trig.scale;

        // With a 240 pixel wide screen, viewLeft = 120 - 9 = 111, and viewRight leaves the same
        // margin from the level's right edge.
        viewTop = 0 + (screenHeight / 2) - (spriteHeight / 2);
        viewBottom = Gfx.levelPixelHeight - viewTop - spriteHeight;

        viewLeft = 0 + (screenWidth / 2) - (spriteWidth / 2);
        viewRight = Gfx.levelPixelWidth - viewLeft - spriteWidth;

        scrollX = (screenWidth / 2) - (spriteWidth / 2) - posX;
        scrollY = (screenHeight / 2) - (spriteHeight / 2) - posY;

        // Near an edge the centring scroll is pulled back: at posX 50 with viewLeft 111 and speed
        // 2, scrollX = 61 + (50 - 111 - 2) = -2.
        if(posY > viewBottom) scrollY+= posY - viewBottom + speed;
        if(posY < viewTop) scrollY+= posY - viewTop - speed;

        if(posX < viewLeft) scrollX+= posX - viewLeft - speed;
        if(posX > viewRight) scrollX+= posX - viewRight + speed;

        if(Game.currentState != Game.stateLoading) {
        Gfx.updateSwitchState();
        }
    }
    
    /**
     * The fire cooldown advances even while dead, but movement, collision, scrolling, firing and
     * pickups stop then.
     */
    public static void update() {
        if(!canFire) {
            cooldown++;
            if(cooldown == cooldownMax) {
                canFire = true;
                cooldown = 0;
            }
        }

        if(dead) return;

        //set move speed mode
        if(moveMode == MODE_FORWARD) {
            speed = Config.playerSpeed + Config.speedBonus;
        }
        if(moveMode == MODE_SLOW) {
            speed = Config.playerSpeed + Config.speedBonus - 1;
        }

        //check for angle jumps
        if(moveMode == MODE_TURN_LEFT) {
            // Turning wraps: left from 350 gives 360, then 10; right from 0 gives 350.
            angle+= angleStep;
            if(angle > 360) angle = 0 + angleStep;
        }

        if(moveMode == MODE_TURN_RIGHT) {
            angle -= angleStep;
            if(angle < 0) angle = 360 - angleStep;
        }

        //calculate motion vector
        dy = Trig.sinScaled(angle) * speed;
        // dx is the sine of angle + 90, the cosine, in Trig.scale units like fixedX; fixedY is
        // decreased, so angle 90 moves straight up.
        dx = Trig.sinScaled(angle + 90) * speed;

        fixedX+= dx;
        fixedY-= dy;

        posX = fixedX / Trig.scale;
        posY = fixedY / Trig.scale;

        //check for collisions
        if(Config.checkCollisions && Gfx.touchesSolid(posX + speed + 3,posY + speed + 3,spriteWidth - (speed * 2) - 6,spriteHeight - (speed * 2) - 6)) {
            dead = true;
            SoundPlayer.vibrate((byte)5);
        }

        //update tilemap movement
        if(posX > viewLeft + speed && posX < viewRight - speed) scrollX = (screenWidth / 2) - (spriteWidth / 2) - posX;
        // The scroll follows the ship only while it is more than speed pixels inside the view
        // limits.
        if(posY > viewTop + speed && posY < viewBottom - speed) scrollY = (screenHeight / 2) - (spriteHeight / 2) - posY;

        if(actionMode == MODE_SPECIAL) restartSpecial();

        checkPickups();
    }
    
    /**
     * Frames 0 to 12 come from the A image, 13 to 25 from B and 26 to 36 from C, each rebased to
     * 0, so angle 200 gives frame 7 of B.
     */
    public static void draw() {
        //check for death
        if(!dead) {
            angleTens = (byte)(angle / 10);
            savedAngleTens = angleTens;
            if(angleTens >= 0 && angleTens <= 12) {
                Gfx.drawSpriteFrame(Gfx.imgActorA,spriteWidth,spriteHeight,angleTens,posX,posY);
            } else if(angleTens >= 13 && angleTens <= 25) {
                angleTens-= 13;
                Gfx.drawSpriteFrame(Gfx.imgActorB,spriteWidth,spriteHeight,angleTens,posX,posY);
            } else if(angleTens >= 26 && angleTens <= 36) {
                angleTens-= 26;
                Gfx.drawSpriteFrame(Gfx.imgActorC,spriteWidth,spriteHeight,angleTens,posX,posY);
            }
            if(Config.blinkEnabled) {
                if((Gfx.tickCounter % 2) == 0) {
                    if(blinkOn) {
                        blinkOn = false;
                    } else {
                        blinkOn = true;
                    }
                }
                angleTens = savedAngleTens;
                if(blinkOn) {
                    if(angleTens >= 0 && angleTens <= 12) {
                        Gfx.drawSpriteFrame(Gfx.imgThrustA,spriteWidth,spriteHeight,angleTens,posX,posY);
                    } else if(angleTens >= 13 && angleTens <= 25) {
                        angleTens-= 13;
                        Gfx.drawSpriteFrame(Gfx.imgThrustB,spriteWidth,spriteHeight,angleTens,posX,posY);
                    } else if(angleTens >= 26 && angleTens <= 36) {
                        angleTens-= 26;
                        Gfx.drawSpriteFrame(Gfx.imgThrustC,spriteWidth,spriteHeight,angleTens,posX,posY);
                    }
                }
            }

            drawPoints();
            drawCheckpoint();
        } else {
            int w = 22,h = w;
            int soffX = spriteWidth;
            int soffY = spriteHeight;
            // Centres the 22 by 22 explosion on the 19 by 19 ship, one pixel up and left.
            int sox = posX - (w - soffX) / 2;
            int soy = posY - (h - soffY) / 2;

            int last = 6;

            // When the death animation reaches its last frame, the level starts again (easy mode
            // respawns on the kept map, hard mode reloads it) and a life is spent.
            if(deathFrame == last) {
                Game.currentState = Game.statePlaying;
                if(Config.easyMode) {
                    Game.preloader.updateLevel();
                } else {
                    Game.preloader.prepareLevel();
                }
                lives--;
                dead = false;
                deathFrame = 0;
            } else {
                Gfx.drawSpriteFrame(Gfx.imgExpActor,22,22,deathFrame,sox,soy);
            }
            // Advances only while still dead, so after the restart above deathFrame stays 0.
            if(dead) deathFrame = Gfx.cycleFrame(deathFrame,0,last,deathSpeed);
        }
    }
    
    /**
     * Reads the tile number under the ship and applies the matching pickup, removing the item with
     * clearTileAt.
     */
    public static void checkPickups() {
        //test the tiles surrounding player
        int collision = Gfx.tileAt(posX,posY,spriteWidth,spriteHeight);

        //check for pickup
        if(collision == 41) {
            rescuedCount++;
            int rx = posX;
            int ry = posY;

            Gfx.clearTileAt(rx,ry,spriteWidth,spriteHeight);
            score+= Game.descendantPoints;

            // The points label is shown only for the first pickups up to Level.descendantCount.
            if(rescuedCount < Level.descendantCount) {
                showPoints = true;
                pointsX = rx;
                pointsY = ry;
            }
        }

        //check for coins
        if(collision >= 66 && collision <= 70) {
            fuel+= 5;
            Gfx.clearTileAt(posX,posY,spriteWidth,spriteHeight);
            score+= Game.coinPoints;
        }

        //check for super bomb
        if(collision == 91) {
            System.out.println("SuperBomb!!");

            Gfx.clearTileAt(posX,posY,spriteWidth,spriteHeight);
            score+= Game.bombPoints;
            weapon = ActorType.shotSuperBomb;
            superBombScore+= 50;
        }

        //set checkpoint
        if(collision == 93) {
            if(Config.easyMode) {
                Level.spawnX = posX;
                Level.spawnY = posY;
                showCheckpoint = true;
            }
        }
    }
    
    /**
     * Shows the points label for 11 draws, moving it up 2 pixels each, 22 pixels in all.
     */
    public static void drawPoints() {
        if(showPoints) {
            Gfx.drawBitmapText("+" + Game.descendantPoints,pointsX,pointsY);
            pointsTimer++;
            pointsY-= 2;
            if(pointsTimer > 10) {
                pointsTimer = 0;
                showPoints = false;
            }
        }
        if(descendantShot) {
        }
    }
    
    /**
     * Shows the checkpoint label for 11 draws, 25 left of and 20 above the stored spawn point.
     */
    public static void drawCheckpoint() {
        if(showCheckpoint) {
            int ox = Level.spawnX - 25;
            int oy = Level.spawnY - 20;
            Gfx.drawBitmapText("Checkpoint",ox,oy);
            checkpointTimer++;
            if(checkpointTimer > 10) {
                checkpointTimer = 0;
                showCheckpoint = false;
            }
        }
    }
    
    /**
     * Ignored while already dead or invulnerable; deathFrame restarts so the explosion plays from
     * its first frame.
     */
    public static void hit() {
        if(dead || Config.invulnerable) return;
        SoundPlayer.vibrate((byte)5);

        System.out.println("Actor was hit!");
        dead = true;
        deathFrame = 0;
    }
    
    /**
     * Clears the fire request even when canFire blocked the shot, so it is not carried into a
     * later update.
     */
    public static void restartSpecial() {
        drawHudIcon();
        actionMode = MODE_IDLE;
    }
    
    /**
     * Starting from 50, super bomb shots leave superBombScore at 49 down to 0. The 51st drops it
     * to -1 and switches back to bullets, so it is itself spawned as a bullet.
     */
    public static void drawHudIcon() {
        // The 7 by 7 shot is centred on the ship at posX + 9 - 3 = posX + 6.
        int bwidth = 7,bheight = 7;
        if(canFire) {
            if(weapon == ActorType.shotSuperBomb) {
                superBombScore--;
                cooldownMax = 3;
                if(superBombScore < 0) {
                    weapon = ActorType.shotBullet;
                    cooldownMax = 5;
                }
            }
            // actor type 101 is the player's bomb
            Gfx.spawnPooled((byte)101,weapon,
                (posX + (spriteWidth / 2)) - (bwidth / 2),
                (posY + (spriteHeight / 2))- (bheight / 2),
                facing);
            canFire = false;
        }

    }

}
