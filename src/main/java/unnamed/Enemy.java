/*
 * Builds an enemy actor from a type code, position and size; types 86 and 87 get speed 2 plus the
 * bonus, others 1. Each update makes it ActorLogic's current actor: types 86 to 89 only bounce and
 * draw, the rest wander, try to fire and draw.
 */
package unnamed;

public class Enemy extends Sprite {
    
    public Enemy(byte tile,int ox,int oy,int spw,int sph) {
        super();
        dirX = tile;
        prevX = ox; prevY = oy;
        posX = spw; posY = sph;
        speed = 1 + Config.speedBonus;
        active = false;
        
        if(tile == 88 || tile == 87) {
            state = ActorLogic.right;
        }
        if(tile == 86) {
            state = ActorLogic.left;
        }
        if(tile == 86  || tile == 87 ) {
            speed = 2 + Config.speedBonus;
        }
    }
    
    public void update() {
        ActorLogic.setCurrent(this);
        
        // types 88, 89, 87 and 86 only bounce back and forth
        if(dirX == 88 || 
                dirX == 89 || 
                dirX == 87 || 
                dirX == 86) {
            ActorLogic.bounce(); ActorLogic.draw();
        } else {
            ActorLogic.chooseDirection();
            // Types 90 and 50 drop blue bombs, 58 red bombs, and any other type fires bullets.
            if(dirX == 90) ActorLogic.fire(ActorType.shotBlueBomb);
            else if(dirX == 58) ActorLogic.fire(ActorType.shotRedBomb);
            else if(dirX == 50) ActorLogic.fire(ActorType.shotBlueBomb);
            else ActorLogic.fire(ActorType.shotBullet);
            ActorLogic.draw();
        }
    }
    
}
