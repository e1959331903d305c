/*
 * Drives one game actor at a time. Every method works on the static current sprite, so setCurrent
 * must be called first. Each reads the type from dirX, the position from prevX/prevY, the size
 * from posX/posY and the direction code from state. Enemies wander, chase the player, bounce along
 * a line or fire pooled shots, and shots are moved by update. draw picks frames by type and
 * direction, and while active is set the actor only plays drawExplosion, which ends in
 * resetPosition.
 */
package unnamed;

public final class ActorLogic {
    /**
     * Direction codes held in a sprite's state; chooseDirection draws them as a random value plus
     * one, so they must stay 1 to 4.
     */
    public static byte up = 1,down = 2,left = 3,right = 4;
    
    /**
     * Sprite that each method below reads and changes in place; it stays set until setCurrent is
     * called again.
     */
    public static Sprite current;
    /**
     * Frame chosen by draw; being static, an actor whose state is outside 1 to 4 is drawn with the
     * value left by the previously drawn actor.
     */
    public static byte tile = 0,lastTile = 0;
    
    public static void setCurrent(Sprite s) {
        current = s;
    }
    
    public static void checkCollision() {
        if(Gfx.checkPlayerHit(current)) {
            
        }
    }
    
    /**
     * Lets the current enemy launch a shot of the given type. Here dead serves as a reload flag
     * and mode counts the calls spent reloading, and nothing fires while the actor is exploding.
     */
    public static void fire(byte type) {
        if(current.active) return;
        if(!current.dead) {
            // Fires only when the random value leaves remainder 5 modulo 25, such as 5, 30 or 980,
            // so most calls return here.
            if((Gfx.randomUpTo(1000) % 25) != 5) return;
            
            int spriteWidth = 3,spriteHeight = 3;
            
            // The shot box only centres the shot on the shooter: a 19 wide shooter at prevX 100
            // spawns a 3 wide bullet at x 100 + 9 - 1 = 108, or a 9 wide bomb at 105. The
            // shooter's state becomes the shot's direction.
            if(type == ActorType.shotBlueBomb || type == ActorType.shotRedBomb) {
                spriteWidth = 9;
                spriteHeight = 9;
            }
            // actor type 102 is an enemy shot
            Gfx.spawnPooled((byte)102,type,
                    current.prevX + (current.posX / 2) - (spriteWidth / 2),
                    current.prevY + (current.posY / 2) - (spriteHeight / 2),current.state);
            
            current.dead = true;
        } else {
            // After a shot, the next seven calls only count mode from 1 to 7; the seventh clears
            // dead, so the call after it may fire again.
            current.mode++;
            if(current.mode == 7) {
                current.dead = false;
                current.mode = 0;
            }
        }
    }
    
    /**
     * Type 102 steps by speed in its state direction and, on reaching the player, calls
     * GameScreen.hit and is reset. Type 101 is moved by Gfx.moveObject and reset when it meets an
     * enemy. Either is reset on touching a solid tile.
     */
    public static void update() {
        // A prevX of -999999999 marks an actor with no placed position; nothing is moved or tested
        // for it.
        if(current.prevX == -999999999) return;
        if(current.active) return;
        
        if(current.dirX == 102) {
            if(current.state == up) {
                current.prevY-= current.speed;
            }
            if(current.state == down) {
                current.prevY+= current.speed;
            }
            if(current.state == left) {
                current.prevX-= current.speed;
            }
            if(current.state == right) {
                current.prevX+= current.speed;
            }
            if(Gfx.checkPlayerHit(current)) {
                GameScreen.hit();
                current.resetPosition();
            }
        }
        if(current.dirX == 101) {
            Gfx.moveObject(current);
            if(Gfx.checkEnemyCollision(current)) {
                current.resetPosition();
            }
        }

        // Checked again after the resets above, so the solid test runs only while the actor still
        // has a placed position.
        if(current.prevX == -999999999) return;   
        if(Gfx.touchesSolid(current.prevX,current.prevY,current.posX,current.posY)) {
            current.resetPosition();
        }
    }
    
    /**
     * Wanders the current enemy one step; its direction changes only when the random test passes
     * or when a move is blocked.
     */
    public static void chooseDirection() {
        if(current.active) return;
        if((Gfx.randomUpTo(1000) % 25) == 5) {
            // randomUpTo(3) gives 0 to 3, so plus one picks up, down, left or right.
            current.state = (byte)(Gfx.randomUpTo(3) + 1);
        }
        // Allows at most four tryMove attempts: after the fourth block count reaches 4 and the
        // loop breaks, leaving the actor in place with a freshly drawn, untested direction.
        byte count = 0;
        
        while(!tryMove(current.state)) {
            current.state = (byte)(Gfx.randomUpTo(3) + 1);
            count++;
            if(count > 3) {
                break;
            }
        }
        checkCollision();
    }
    
    /**
     * Steps the current enemy toward the player's GameScreen position, vertically then
     * horizontally. Each axis moves only when the player is at least speed pixels away on it, so
     * with both, state ends horizontal.
     */
    public static void chaseTarget() {
        if(current.active)  return;

        // With speed 1 and prevY 50, a player at y 50 skips this, while one at y 49 passes 49 >=
        // 49 and the enemy tries up. State is set even if tryMove is blocked.
        if(current.prevY - current.speed >= GameScreen.posY || 
                GameScreen.posY >= current.prevY + current.speed) {
            if(GameScreen.posY < current.prevY) {
                tryMove(up);
                current.state = up;
            } else {
                tryMove(down);
                current.state = down;
            }   
        }

        if(current.prevX - current.speed >= GameScreen.posX || 
                GameScreen.posX >= current.prevX + current.speed) {
            if(GameScreen.posX < current.prevX) {
                tryMove(left);
                current.state = left;
            } else {
                tryMove(right);
                current.state = right;
            }
        }
        checkCollision();
    }
    
    /**
     * For the spinning types, health is a tick counter wrapping to 0 above 127. phase toggles
     * between 0 and 1 whenever health is a multiple of frameCount, so with frameCount 4 each frame
     * shows for four draws.
     */
    public static void draw() {
        if(current.active) {
            drawExplosion();
            return;
        }

        //SMALL SPRITES
        if(current.dirX == 50) {
            byte[] spinYellowDown = {56,57};
            byte[] spinYellowUp = {52,53};
            byte[] spinYellowLeft = {50,51};
            byte[] spinYellowRight = {54,55};

            current.health++;
            if(current.health > 127) {
                current.health = 0;
            }
            if((current.health % current.frameCount) == 0) {
                current.phase++;
                if(current.phase >= spinYellowUp.length) {
                    current.phase = 0;
                }
            }
            if(current.state == up) {
                tile = spinYellowUp[current.phase];
            }
            if(current.state == down) {
                tile = spinYellowDown[current.phase];
            }
            if(current.state == left) {
                tile = spinYellowLeft[current.phase];
            }
            if(current.state == right) {
                tile = spinYellowRight[current.phase];
            }
            Gfx.drawTerrainTile(tile,current.prevX,current.prevY);			
        }
        if(current.dirX == 58) {
            byte[] spinRedDown = {64,65};
            byte[] spinRedUp = {60,61};
            byte[] spinRedLeft = {58,59};
            byte[] spinRedRight = {62,63};

            current.health++;
            if(current.health > 127) {
                current.health = 0;
            }
            if((current.health % current.frameCount) == 0) {
                current.phase++;
                if(current.phase >= spinRedUp.length) {
                    current.phase = 0;
                }
            }
            if(current.state == up) {
                tile = spinRedUp[current.phase];
            }
            if(current.state == down) {
                tile = spinRedDown[current.phase];
            }
            if(current.state == left) {
                tile = spinRedLeft[current.phase];
            }
            if(current.state == right) {
                tile = spinRedRight[current.phase];
            }
            Gfx.drawTerrainTile(tile,current.prevX,current.prevY);
        }
        // Types 50 and 58 draw their frames as terrain tiles at the actor's position, while type
        // 90 takes them from imgMorkBig, sized by posX and posY.
        if(current.dirX == 90) {
            byte[] spinBlueDown = {6,7};
            byte[] spinBlueUp = {2,3};
            byte[] spinBlueLeft = {0,1};
            byte[] spinBlueRight = {4,5};

            current.health++;
            if(current.health > 127) {
                current.health = 0;
            }
            if((current.health % current.frameCount) == 0) {
                current.phase++;
                if(current.phase >= spinBlueUp.length) {
                    current.phase = 0;
                }
            }
            if(current.state == up) {
                tile = spinBlueUp[current.phase];
            }
            if(current.state == down) {
                tile = spinBlueDown[current.phase];
            }
            if(current.state == left) {
                tile = spinBlueLeft[current.phase];
            }
            if(current.state == right) {
                tile = spinBlueRight[current.phase];
            }
            Gfx.drawSpriteFrame(Gfx.imgMorkBig,current.posX,current.posY,tile,current.prevX,current.prevY);
        }

        //LARGE SPRITES
        if(current.dirX == 48) {
            // phase is passed through cycleFrame with the range 48 to 49 and drawn directly as a
            // terrain tile number, not as a frame index.
            current.phase = Gfx.cycleFrame(current.phase,48,49,1);
            Gfx.drawTerrainTile(current.phase,current.prevX,current.prevY);
        }
        if(current.dirX == 87) {
            current.phase = Gfx.cycleFrame(current.phase,0,3,1);
            Gfx.drawSpriteFrame(Gfx.imgMeteorBig,current.posX,current.posY,current.phase,current.prevX,current.prevY);
        }
        if(current.dirX == 86) {
            current.phase = Gfx.cycleFrame(current.phase,0,3,1);
            Gfx.drawSpriteFrame(Gfx.imgMeteorSmall,current.posX,current.posY,current.phase,current.prevX,current.prevY);
        }
        if(current.dirX == 88) {
            Gfx.drawSpriteFrame(Gfx.imgMovingWallHor,current.posX,current.posY,(byte)0,current.prevX,current.prevY);
        }
        if(current.dirX == 89) {
            Gfx.drawSpriteFrame(Gfx.imgMovingWallVer,current.posX,current.posY,(byte)0,current.prevX,current.prevY);
        }
        
        //PROJECTILES
        if(current.dirX == 102) {
            // Bomb frames follow direction: left 0, up 1, right 2, down 3; plain enemy bullets
            // always use frame 0.
            if(current.dirY == ActorType.shotBlueBomb || current.dirY == ActorType.shotRedBomb) {

                if(current.state == up) {
                    tile = 1;
                }
                if(current.state == down) {
                    tile = 3;
                }
                if(current.state == left) {
                    tile = 0;
                }
                if(current.state == right) {
                    tile = 2;
                }		
                if(current.dirY == ActorType.shotRedBomb) {
                    Gfx.drawSpriteFrame(Gfx.imgBombRed,current.posX,current.posY,tile,current.prevX,current.prevY);
                } else {
                    Gfx.drawSpriteFrame(Gfx.imgBombBlue,current.posX,current.posY,tile,current.prevX,current.prevY);
                }
            } else {
                Gfx.drawSpriteFrame(Gfx.imgBulletEnemy,current.posX,current.posY,(byte)0,current.prevX,current.prevY);
            }
        }
        if(current.dirX == 101) {
            if(current.dirY == ActorType.shotSuperBomb) {
                Gfx.drawSpriteFrame(Gfx.imgBulletPlayer,current.posX,current.posY,(byte)1,current.prevX,current.prevY);
            } else {
                Gfx.drawSpriteFrame(Gfx.imgBulletPlayer,current.posX,current.posY,(byte)0,current.prevX,current.prevY);
            }
        }
    }
        
    /**
     * Draws the explosion of an active actor. phase advances whenever health is a multiple of
     * frameCount, and resetPosition is called once phase reaches 4 for type 101 or 5 for the
     * others.
     */
    public static void drawExplosion() {
        int size = 20;
        int w = size;
        int h = size;
        int soffX = current.posX;
        int soffY = current.posY;
        
        // Centres the 20 by 20 explosion on the actor: a 9 wide shot at prevX 100 gives 100 - (20
        // - 9) / 2 = 95.
        int sox = current.prevX - (w - soffX) / 2;
        int soy = current.prevY - (h - soffY) / 2;
        
        int phase = 5;
        if(current.dirX == 101) {
            w = 15;
            h = 15;
            int ts = Gfx.tileSize;
            int tx = current.prevX / ts;
            int ty = current.prevY / ts;  

            // Type 101 snaps to the tile grid instead: with tileSize 8 and prevX 37, tx is 4, so
            // sox = 32 - ((15 - 8) / 2 + 1) = 28.
            sox = (tx * ts) - ((w - ts) / 2 + 1);
            soy = (ty * ts) - ((w - ts) / 2 + 1);
            phase = 4;
            
            if(current.hit) {
                Gfx.drawSpriteFrame(Gfx.imgExpDesc,w,h,current.phase,sox,soy);
            } else {
                Gfx.drawSpriteFrame(Gfx.imgExpFuel,w,h,current.phase,sox,soy);
            }
        } else {
            Gfx.drawSpriteFrame(Gfx.imgExpEnemy,w,h,current.phase,sox,soy);
        }
        
        current.health++;
        if((current.health % current.frameCount) == 0) {
            current.phase++;
            if(current.phase >= phase) {
                current.resetPosition();
            }
        }
    }
    
    /**
     * Moves one speed step in direction pos and undoes it if the box touches a solid tile or an
     * enemy. It returns whether the move stayed, and a pos outside 1 to 4 moves nothing but is
     * still tested.
     */
    public static boolean tryMove(byte pos) {
        if(pos == up)current.prevY-= current.speed;
        if(pos == down)current.prevY+= current.speed;
        if(pos == left)current.prevX-= current.speed;
        if(pos == right)current.prevX+= current.speed;
        
        // The box is shrunk by speed on every side: a 19 by 19 actor at 100, 50 with speed 1 is
        // tested as 17 by 17 at 101, 51.
        if(Gfx.touchesSolid(current.prevX + current.speed,current.prevY + current.speed,
                current.posX - (current.speed * 2),current.posY - (current.speed * 2)) ||
                Gfx.checkEnemyCollision(current)) {
            if(pos == up)current.prevY+= current.speed;
            if(pos == down)current.prevY-= current.speed;
            if(pos == left)current.prevX+= current.speed;
            if(pos == right)current.prevX-= current.speed;	
            return false;
        }
        return true;
    }
    
    /**
     * Moves types 88, 86 and 87 horizontally and type 89 vertically. On touching a solid tile, an
     * enemy or the player, the actor steps back and reverses, and player contact here only turns
     * it without calling GameScreen.hit.
     */
    public static void bounce() {
        if(current.dirX == 88 || current.dirX == 86 || current.dirX == 87) {
            if(current.state == left) current.prevX-= current.speed;
            if(current.state == right) current.prevX+= current.speed;

        }
        if(current.dirX == 89) {
            if(current.state == up) current.prevY-= current.speed;
            if(current.state == down) current.prevY+= current.speed;
        }

        if(Gfx.touchesSolid(current.prevX + current.speed,current.prevY + current.speed,
                current.posX - (current.speed * 2),current.posY - (current.speed * 2)) || Gfx.checkEnemyCollision(current)
                || Gfx.checkPlayerHit(current)) {
            if(current.state == up) {
                current.prevY+= current.speed;
                current.state = down;
            } else if(current.state == down) {
                current.prevY-= current.speed;
                current.state = up;
            }

            if(current.state == left) {
                current.prevX+= current.speed;
                current.state = right;
            } else if(current.state == right) {
                current.prevX-= current.speed;
                current.state = left;
            }
        }
    }
		
}
