/*
 * Turns touches, d-pad and gamepad keys, numbered button actions and external joystick events into
 * the direction flags and jump request of the game's PlayerMotion, and draws the on-screen move
 * pad, jump pad and direction-lock icon. The constructor derives scale factors, margins and
 * thresholds from density and screen size, then calls initialize, which lays out all pad and touch
 * rectangles from the viewport's real size; touch handling reads that layout, so initialize must
 * run again whenever the viewport or settings change. onTouchEvent follows up to three fingers by
 * pointer id (move, button, swipe). Drags are quantized into straight, diagonal or eight-way
 * directions according to directionMode. render reads the flags back each frame to offset the
 * inner pad texture.
 */
package raft.jumpy.android;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import raft.jumpy.Game;
import raft.jumpy.PlayerMotion;
import raft.jumpy.ResourceLoader;
import raft.jumpy.android.graphics.ImageStrip;
import raft.jumpy.android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class JoystickBallController
{
    /**
     * Activation radius range in density-independent pixels; initialize maps sensitivity 10 to the
     * minimum and 0 to the maximum.
     */
    private static float minActivationRadius = 8.0f;
    private static float maxActivationRadius = 48.0f;
    
    /**
     * Shared by every instance and filled once when the class is initialized; each add returns the
     * index kept in the final ints below, and build must follow the last add.
     */
    private static final ImageStrip textures;
    
    static {
        textures = new ImageStrip();
        
        jumpPadTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/jump_pad.png")));
        moveInnerTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/move_pad_inner.png")));
        moveOuterFreeTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/move_pad_outer_free.png")));
        moveOuterStraightTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/move_pad_outer_straight.png")));
        moveOuterDiagonalTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/move_pad_outer_diagonal.png")));
        directionLockFreeTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/direction_lock_free.png")));
        directionLockStraightTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/direction_lock_straight.png")));
        directionLockDiagonalTexture = textures.add(BitmapFactory.decodeStream(ResourceLoader.open("/images/gui/direction_lock_diagonal.png")));

        textures.build(ImageStrip.MODE_DEFAULT, true);
        Log.i("SkyMaze3D", "loaded joystick images");
    }
    /**
     * Indices into textures; render picks the outer pad and lock textures by directionMode.
     */
    private static final int jumpPadTexture;
    private static final int moveInnerTexture;
    private static final int moveOuterFreeTexture;
    private static final int moveOuterStraightTexture;
    private static final int moveOuterDiagonalTexture;
    private static final int directionLockFreeTexture;
    private static final int directionLockStraightTexture;
    private static final int directionLockDiagonalTexture;    
    
    /**
     * Start from the constructor arguments, but initialize overwrites them with the viewport's
     * size, which wins if they differ.
     */
    private int screenWidth;
    private int screenHeight;
    
    final Game host;
    final PlayerMotion controlState;
    
    private final float density;
    /**
     * Pixel offset of the inner pad per active direction in render: 50 at 800 px wide, 30 at 480
     * px wide (screenScale 0.6).
     */
    private final int buttonRadius;
    
    /**
     * At least 16 dp, rounded; when hasDualTouch is set, at least a twentieth of the screen side.
     */
    final int edgeMarginX;
    final int edgeMarginY;
    
    /** if screen width < 800, scale down by this ratio */
    final float screenScale;

    /** if screen density < 1.5, touch areas are scaled up by this ratio */
    final float upScaleRatio;
    
    /**
     * True below 800 px wide; render then draws with the scaled rectangle sizes instead of native
     * texture sizes.
     */
    final boolean isSmallScreen;
    
    final boolean isLowDensity;
    
    /**
     * When true, render skips the jump and move pads and the edge margins grow with screen size.
     */
    private final boolean hasDualTouch;
    
    // touch members
    
    private int touchDownX;
    /**
     * Drag origin, compared with every ACTION_MOVE of the move pointer to get the drag vector.
     */
    private int touchDownY;
    /**
     * X where the swipe pointer went down; only horizontal travel counts toward a swipe.
     */
    private int swipeStartX;

    /**
     * 50 dp rounded to px, e.g. 75 px at density 1.5.
     */
    private final int swipeThreshold;
    
    /**
     * Squared, in pixels, so drags can be compared by squared distance without a square root.
     */
    private float activationRadiusSquared;
    
    /**
     * Pointer ids (not indices) of the fingers on the jump, move and swipe areas; -1 means no
     * finger holds that role.
     */
    private int buttonPointerId = -1;
    private int movePointerId = -1;
    private int swipePointerId = -1;
    
    /**
     * Bits for held d-pad keys: 1 left, 2 right, 4 up, 8 down. While any bit is set,
     * updateFromDrag leaves the flags alone so joystick events can't override the keys.
     */
    private int directionFlags;
    
    private GL10 gl;
    
    /**
     * Sizes are pixels for an 800 px wide layout; the constructor may scale them and initialize
     * positions them.
     */
    private final Rect jumpPadRect = new Rect(0, 0, 100, 100);
    
    private final Rect movePadRect = new Rect(0, 0, 192, 192);
    private final Rect moveOuterRect = new Rect(0, 0, 192, 192);
    /**
     * Also the area a mirrored move start must enter before its drag origin is taken.
     */
    private final Rect moveOuterDiagonalRect = new Rect(0, 0, 225, 225);
    
    /**
     * Where a first finger starts a drag; copied from moveOuterRect in initialize.
     */
    private final Rect moveTouchRect = new Rect();
    /**
     * moveTouchRect flipped vertically; only a secondary finger in fixedPosition mode can start a
     * move here.
     */
    private final Rect mirroredMoveTouchRect = new Rect();
    /**
     * moveOuterRect grown by half its width; in fixedPosition mode drags outside it are dropped.
     */
    private final Rect moveDragRect = new Rect();
    
    /**
     * Jump pad plus an edge margin; crouchTouchRect is its vertical mirror and also requests a
     * jump, for secondary fingers only.
     */
    private final Rect jumpTouchRect = new Rect();
    private final Rect crouchTouchRect = new Rect();    
    
    private final Rect directionLockRect = new Rect(0, 0, 80, 80);
    
    /**
     * Lock icon plus an edge margin; a touch here cycles directionMode.
     */
    private final Rect modeSwitchRect = new Rect();
    
    /**
     * Full-width band from a fifth of the height down to seven tenths, set in initialize.
     */
    private final Rect swipeRect = new Rect();
    
    private boolean rightHanded = false;
    private boolean fixedPosition = true;
    /**
     * Set when a move starts in the mirrored area: the drag origin is then taken on the first
     * ACTION_MOVE inside moveOuterDiagonalRect.
     */
    private boolean awaitingMoveStart = false;
    
    // 1: straight, 2: diagonal, 3: free
    private int directionMode = 3;
    
    String lastMessage;
    
    /**
     * Only double tap is overridden, and it never consumes the event.
     */
    final GestureDetector.OnGestureListener gestureListener = new JoystickGestureListener(this);
    
    /**
     * Read from the direction-lock setting; gates the lock icon and both ways of cycling the mode.
     */
    private final boolean hasModeSwitch;
    
    /**
     * Fixed defaults with no host or player: scales of 1, a 70 px swipe threshold, a 50 px button
     * radius and the mode switch enabled.
     */
    JoystickBallController() {
        host = null;
        controlState = null;
        density = 0;
        hasModeSwitch = true;
        edgeMarginX = 0;
        edgeMarginY = 0;
        isSmallScreen = false;
        screenScale = 1.0f;
        isLowDensity = false;
        upScaleRatio = 1.0f;
        swipeThreshold = 70;
        buttonRadius = 50;
        hasDualTouch = false;
    }
    
    public JoystickBallController(Jumpy jumpy, Game host, com.selnorex.engine.GLViewport buf, GL10 gl, float devicePixelDensity, int screenWidth, int screenHeight) {
        final GamePreferences settings = jumpy.getSettings();
        
        Log.i("SkyMaze3D", "JoystickBallController initializing " +
                "density: " + devicePixelDensity + " , " +
                "size: " + screenWidth + "x" + screenHeight + ", " +
                "layout: " + settings.getLayout());
        
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.host = host;
        controlState = host.player;
        density = devicePixelDensity;
        hasModeSwitch = settings.isDirectionLockEnabled();
        
        // Reference width is 800 px; e.g. 480 px gives isSmallScreen true and screenScale 0.6.
        isSmallScreen = screenWidth < 800;
        
        screenScale = isSmallScreen ? screenWidth/800.0f : 1.0f;
        
        isLowDensity = density < 1.5f;
        
        // Raises low densities to 1.5, e.g. density 0.75 gives 2.0 and density 1.0 gives 1.5.
        upScaleRatio = isLowDensity ? (1.5f / density) : 1.0f;
        
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        swipeThreshold = (int)(50*density + 0.5f);
        
        buttonRadius = (int)(50*screenScale);
        
        hasDualTouch = jumpy.isOuya();
        
        // Base margin of 16 dp; Y uses the same value, so margins are equal unless the dual-touch
        // branch widens them.
        int baseMarginX = (int)(16*density + 0.5f);
        
        final int baseMarginY = baseMarginX;
        
        if(hasDualTouch) {
            // E.g. 1920x1080 at density 1: X becomes max(16, 96) = 96 and Y becomes max(16, 54) =
            // 54.
            edgeMarginX = Math.max(baseMarginX, screenWidth/20);
            edgeMarginY = Math.max(baseMarginY, screenHeight/20);
        } else {
            edgeMarginX = baseMarginX;
            edgeMarginY = baseMarginY;
        }

        Log.v("SkyMaze3D", "JoystickBallController downScaleRatio: " + screenScale + ", upScaleRatio: " + upScaleRatio);
        
        // Only when the screen is both narrow and low density. Drawn rectangles shrink by
        // screenScale, and touch rectangles by screenScale*upScaleRatio; at 480 px wide and
        // density 1 that is 0.6 and 0.9.
        if(isSmallScreen && isLowDensity) {
            jumpPadRect.scale(screenScale);
            movePadRect.scale(screenScale);
            moveOuterRect.scale(screenScale);
            moveOuterDiagonalRect.scale(screenScale);
            moveTouchRect.scale(screenScale*upScaleRatio);
            mirroredMoveTouchRect.scale(screenScale*upScaleRatio);            
            jumpTouchRect.scale(screenScale*upScaleRatio);
            crouchTouchRect.scale(screenScale*upScaleRatio);
            directionLockRect.scale(screenScale);
            modeSwitchRect.scale(screenScale*upScaleRatio);
        }
        
        // Lays out every rectangle from the viewport; all touch tests depend on it.
        initialize(buf, gl, settings);
        
    }
    
    /**
     * Callers clear the four flags first, because this only sets them. angle is atan2(dX, dY) with
     * dY positive upward, so 0 is forward, positive angles lean right and ±π is back.
     */
    private void setDirection8(float angle, float dx, float dy) {
        final int quadrants = 8;
        
        //r = -4,..,4
        final int r = Math.round((quadrants/2)*angle/(float)Math.PI);
        
        // r = round(4*angle/π) gives 45° sectors; e.g. angle 0.9 gives 1.15, so r is 1 and the
        // result is forward plus right. Both ends, -4 and 4, mean back.
        switch (r) {
        case -4: controlState.moveBack = true; break;
        case -3: controlState.moveBack = true; controlState.moveLeft = true;
        break;
        case -2: controlState.moveLeft = true; break;
        case -1: controlState.moveForward = true; controlState.moveLeft = true; break;
        case 0: controlState.moveForward = true; break;
        case 1: controlState.moveForward = true; controlState.moveRight = true; break;
        case 2: controlState.moveRight = true; break;
        case 3: controlState.moveBack = true; controlState.moveRight = true; break;
        case 4: controlState.moveBack = true; break;
        default:
            Log.w("SkyMaze3D", "BalLController: " +
                "dx: " + dx + ", " +
                "dy: " + dy +
                ", a:" + angle +
                ", r: " + r);
            assert false : "dx: " + dx + ", " +
                "dy: " + dy +
                ", a:" + angle +
                ", r: " + r;
        }
    }
    
    /**
     * Areas are tested in priority order: jump, crouch, move, mirrored move, then mode switch or
     * swipe. isMain is true only for the first finger, so the crouch and mirrored areas react to a
     * second finger only. The result tells onTouchEvent whether to consume the event.
     */
    private boolean handlePointerDown(int x, int y, int pointerId, boolean isMain)
    {
        boolean handled = true;
        
        // Jump stays requested until this pointer lifts.
        if(jumpTouchRect.contains(x, y)) {
            controlState.jumpRequested = true;
            buttonPointerId = pointerId;
        } else if(fixedPosition && ! isMain && crouchTouchRect.contains(x, y)) {
            controlState.jumpRequested = true;
            buttonPointerId = pointerId;
        } else if(moveTouchRect.contains(x, y)) {
            touchDownX = x;
            touchDownY = y;
            movePointerId = pointerId;
        } else if(fixedPosition && !isMain && mirroredMoveTouchRect.contains(x, y)) {
            movePointerId = pointerId;
            awaitingMoveStart = true;
        } else {
            // mode switch and swipe start are not reported as handled
            if(hasModeSwitch && modeSwitchRect.contains(x, y)) {
                // Cycles straight, diagonal, free.
                directionMode = nextDirectionMode(directionMode);
            } else if(swipeRect.contains(x, y)) {
                swipeStartX = x;
                swipePointerId = pointerId;
            }
            handled = false;
        }
        return handled;
    }
    
    /**
     * Returns whether the key was consumed; releases of the shoulder and mode keys fall through to
     * unhandled.
     */
    private boolean setKeyState(int keyCode, boolean isDown) {
        boolean handled = true;
        
        switch(keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            controlState.moveLeft = isDown;
            // The bit is kept next to the motion flag so updateFromDrag can tell a key is held.
            directionFlags = ( isDown 
                ? directionFlags | 1 
                : directionFlags & ~(1)); 
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            controlState.moveRight = isDown;
            directionFlags = ( isDown 
                ? directionFlags | 2 
                : directionFlags & ~(2));
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            controlState.moveForward = isDown;
            directionFlags = ( isDown 
                ? directionFlags | 4 
                : directionFlags & ~(4));
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            controlState.moveBack = isDown;
            directionFlags = ( isDown 
                ? directionFlags | 8 
                : directionFlags & ~(8));
            break;
        // Press rotates once; on release control falls into the L1, mode-key and default cases,
        // and since isDown is false none act, so handled ends false.
        case KeyEvent.KEYCODE_BUTTON_R1:
            if(isDown) {
                host.camera.rotateClockwise();
                break;
            }
            // falls through when released
        case KeyEvent.KEYCODE_BUTTON_L1:
            if(isDown) {
                host.camera.rotateCounterClockwise();
                break;
            }
            // falls through when released
        case KeyEvent.KEYCODE_BUTTON_X:
        case KeyEvent.KEYCODE_BUTTON_Y:
        case KeyEvent.KEYCODE_BUTTON_THUMBL:
            // With the mode switch off, a press is also reported unhandled.
            if(isDown && hasModeSwitch) {
                directionMode = nextDirectionMode(directionMode);
                break;
            }
            // falls through when not switching
        default:
            handled = false;
            break;
        // Case labels match whatever their position, and default ends with break, so other keys
        // never reach the jump assignment; jump follows the key state both ways.
        case KeyEvent.KEYCODE_BUTTON_L2:
        case KeyEvent.KEYCODE_BUTTON_R2:
            controlState.jumpRequested = isDown;
            break;
        }
        
        return handled;
    }

    /**
     * Like setDirection8 but with 90° sectors centred on the axes.
     */
    private void setDirection4(float angle, float dx, float dy) {
        final int quadrants = 4;
        
        //r = -2,..,2
        final int r = Math.round((quadrants/2)*angle/(float)Math.PI);
        // r = round(2*angle/π); e.g. angle 0.9 gives 0.57, so r is 1 and the result is right. -2
        // and 2 both mean back.
        switch (r) {
        case -2: controlState.moveBack = true; break;
        case -1: controlState.moveLeft = true; break;
        case 0: controlState.moveForward = true; break;
        case 1: controlState.moveRight = true; break;
        case 2: controlState.moveBack = true; break;
        default:
            Log.w("SkyMaze3D", "BalLController: " +
                "dx: " + dx + ", " +
                "dy: " + dy +
                ", a:" + angle +
                ", r: " + r);
            assert false : "dx: " + dx + ", " +
                "dy: " + dy +
                ", a:" + angle +
                ", r: " + r;
        }
    }
    
    /**
     * Each quadrant maps to one diagonal. Angles in [0, π/2) give forward-right, (-π/2, 0)
     * forward-left, [π/2, π) back-right and (-π, -π/2) back-left.
     */
    private void setDiagonalDirection4(float angle, float dx, float dy) {
        // diagonal: two sets of straight directions gives us 4 diagonal directions
        final int quadrants = 4;
        
        // we add pi/4 radians to shift direction frames by 45deg and use the same
        // quantization technique as with straight directions
        final int r = Math.round((quadrants/2.0f)*(angle + (float)Math.PI/quadrants)/(float)Math.PI);
        
        // After the π/4 shift r runs from -1 to 3. E.g. angle 0.5 gives 2*(0.5+0.785)/π = 0.82, so
        // r is 1 (forward-right). Exactly π gives 2.5, which rounds to 3 (back-left).
        switch (r) {
        case -2:
        case 2: controlState.moveBack = true; controlState.moveRight = true; break;
        case -1:
        case 3: controlState.moveBack = true; controlState.moveLeft = true; break;
        case 0: controlState.moveForward = true; controlState.moveLeft = true; break;
        case 1: controlState.moveForward = true; controlState.moveRight = true; break;
        default:
            Log.w("SkyMaze3D", "BalLController: " +
                "dx: " + dx + ", " +
                "dy: " + dy +
                ", a:" + angle +
                ", r: " + r);
            assert false : "dx: " + dx + ", " +
                "dy: " + dy +
                ", a:" + angle +
                ", r: " + r;
            break;
        }
    }
    
    /**
     * Only 1, 2 and 3 are valid; any other value throws AssertionError.
     */
    private static int nextDirectionMode(int m) {
        switch(m) {
        case 1: 
            return 2; 
        case 2:
            return 3;
        case 3:
            return 1;
        default: throw new AssertionError(m);
        }
    }    
    
    /**
     * Only the role that pointer held is released; an unknown id is reported unhandled.
     */
    private boolean handlePointerUp(int pointerId)
    {
        boolean handled = true;
        
        if(pointerId == movePointerId) {
            movePointerId = -1;
            controlState.clearMoveInput();
        } else if (pointerId == buttonPointerId) {
            buttonPointerId = -1;
            controlState.jumpRequested = false;
        } else if (pointerId == swipePointerId) {
            swipePointerId = -1;
        }else
            handled = false;
        
        return handled;
    }
    
    /**
     * Forgets the move and button fingers and any held d-pad bits. It leaves the player's flags
     * and the swipe pointer alone; the ACTION_CANCEL case in onTouchEvent clears those itself.
     */
    public final void reset() {
        movePointerId = -1;
        buttonPointerId = -1;
        awaitingMoveStart = false;
        directionFlags = 0;
    }

    /**
     * External joystick input with dY positive upward. Ignored while a d-pad key is held. Vectors
     * shorter than 60 units stop movement: (30, 40) gives 2500 < 3600 and stops, while (50, 50)
     * gives 5000 and is quantized.
     */
    final void updateFromDrag(final int dX, final int dY) {
        final int dragThreshold2 = 60*60;
        
        if(directionFlags == 0) {
            
            final int d2 = dX*dX + dY*dY;
            
            if(d2 < dragThreshold2) {
                controlState.moveForward = false;
                controlState.moveBack = false;
                controlState.moveLeft = false;
                controlState.moveRight = false;
                return;
            }
            
            // Same angle convention and quantizers as touch drags.
            final float angle = (float)Math.atan2(dX, dY);
            
            controlState.moveForward = false;
            controlState.moveBack = false;
            controlState.moveLeft = false;
            controlState.moveRight = false;
            
            switch(directionMode) {
            case 3:
                setDirection8(angle, dX, dY);
                break;
            case 1:
                setDirection4(angle, dX, dY);
                break;
            case 2:
                setDiagonalDirection4(angle, dX, dY);
                break;
            }
        }
    }

    /**
     * Each active flag shifts the inner pad by buttonRadius, e.g. forward plus right draws it
     * (+50, -50) from its rest position.
     */
    public final void render(com.selnorex.engine.GLViewport buf) {
        int dX = 0;
        int dY = 0;
        
        if(controlState.moveForward)
            dY -= buttonRadius; // up
        if(controlState.moveBack)
            dY += buttonRadius; // down
        if(controlState.moveRight)
            dX += buttonRadius; // right
        if(controlState.moveLeft)
            dX -= buttonRadius; // left
        
        // nextDirectionMode keeps directionMode within 1 to 3, so both textures always get chosen
        // here.
        int moveOuterTexture = -1;
        int directionLockTexture = -1;
        switch(directionMode) {
            case 3:
                directionLockTexture = directionLockFreeTexture;
                moveOuterTexture = moveOuterFreeTexture;
                break;
            case 1:
                directionLockTexture = directionLockStraightTexture;
                moveOuterTexture = moveOuterStraightTexture;
                break;
            case 2:
                directionLockTexture = directionLockDiagonalTexture;
                moveOuterTexture = moveOuterDiagonalTexture;
                break;
        }
        
        // Small screens draw at the scaled rectangle sizes; larger screens draw at the textures'
        // own sizes.
        if(isSmallScreen) {
            
            if(! hasDualTouch) {
                textures.draw(buf, jumpPadTexture, 
                    jumpPadRect.x, jumpPadRect.y, jumpPadRect.width, jumpPadRect.height,
                    1000, 
                    com.selnorex.engine.RGBColor.WHITE);
                
                textures.draw(buf, moveOuterTexture, 
                    moveOuterRect.x, moveOuterRect.y, moveOuterRect.width, moveOuterRect.height,
                    1000, 
                    com.selnorex.engine.RGBColor.WHITE);
                
                textures.draw(buf, moveInnerTexture,
                    movePadRect.x + dX, movePadRect.y + dY, movePadRect.width, movePadRect.height,
                    1000, 
                    com.selnorex.engine.RGBColor.WHITE);
            }
            
            if(hasModeSwitch)
                textures.draw(buf, directionLockTexture, 
                    directionLockRect.x, directionLockRect.y, directionLockRect.width, directionLockRect.height, 
                    1000, com.selnorex.engine.RGBColor.WHITE);
        } else {
            
            if(! hasDualTouch) {
                textures.draw(buf, jumpPadTexture, 
                    jumpPadRect.x, jumpPadRect.y,
                    com.selnorex.engine.RGBColor.WHITE);
                
                textures.draw(buf, moveOuterTexture, 
                    moveOuterRect.x, moveOuterRect.y,
                    com.selnorex.engine.RGBColor.WHITE);
                
                textures.draw(buf, moveInnerTexture, 
                    movePadRect.x + dX, movePadRect.y + dY,
                    com.selnorex.engine.RGBColor.WHITE);
            }    
            
            if(hasModeSwitch)
                textures.draw(buf, directionLockTexture, 
                    directionLockRect.x, directionLockRect.y);
            
        }
    }
    
    /**
     * Recomputes the dead zone and handedness from settings each call. With a null buf only those
     * change; otherwise every rectangle is placed from the viewport's size.
     */
    public final void initialize(com.selnorex.engine.GLViewport buf, GL10 gl, GamePreferences settings) {
        // Clamped to 0..10, so out-of-range settings act as the nearest end.
        final float sensitivity = Math.max(0, Math.min(10, settings.getMovePadSensitivity()));
        
        // Radius = 8 + 40*(1 - s/10), e.g. sensitivity 5 gives 28 dp.
        final float activationRadius = minActivationRadius + (maxActivationRadius - minActivationRadius)*(1f - sensitivity/10f);
        
        // Equals (radius*density)², e.g. 28 dp at density 2 is 56 px, so 3136.
        activationRadiusSquared = activationRadius*activationRadius*density*density;
        
        rightHanded = settings.getLayout() == Handedness.RIGHT_HANDED;
        fixedPosition = settings.isCorrectMultiTouch();
        
        this.gl = gl;
        
        if(buf != null) {
            
            if(screenWidth != buf.getWidth() || screenHeight != buf.getHeight()) {
                Log.w("SkyMaze3D", "size differ from buffer's size. " +
                    "size: " + screenWidth + "x" + screenHeight + ", " +
                    "buffer's: " + buf.getWidth() + "x" + buf.getHeight());
            }
            // The buffer's size wins over the constructor arguments.
            screenWidth = buf.getWidth();
            screenHeight = buf.getHeight();
            
            // E.g. 480 px high: the band spans y 96 to 336.
            swipeRect.width = screenWidth;
            swipeRect.x = 0;
            swipeRect.height = screenHeight/2;
            swipeRect.y = screenHeight/5;
            
            if(rightHanded) {
                // Move pad at bottom right, three margins from the side and two from the bottom;
                // e.g. 800x480 with 16 px margins gives (560, 256).
                movePadRect.setLocation(screenWidth - movePadRect.width - edgeMarginX*3, screenHeight - movePadRect.height - edgeMarginY*2);
                moveOuterRect.set(movePadRect);
                moveOuterDiagonalRect.setLocation(screenWidth - moveOuterDiagonalRect.width - edgeMarginX*3, screenHeight - moveOuterDiagonalRect.height - edgeMarginY*2);
                directionLockRect.setLocation(screenWidth - directionLockRect.width - edgeMarginX, edgeMarginY);
                
                // In fixedPosition mode the jump pad goes to the opposite top corner, away from
                // the move pad.
                if(fixedPosition)
                    jumpPadRect.setLocation(edgeMarginX, edgeMarginY);
                else {
                    // around thumb
                    jumpPadRect.y = movePadRect.y + (int)(46*screenScale);
                    jumpPadRect.x = screenHeight - jumpPadRect.y - jumpPadRect.height;
                }
                
            } else {
                movePadRect.setLocation(edgeMarginX*3, screenHeight - movePadRect.height - edgeMarginY*2);
                moveOuterRect.set(movePadRect);
                moveOuterDiagonalRect.setLocation(edgeMarginX*3, screenHeight - moveOuterDiagonalRect.height - edgeMarginY*2);
                directionLockRect.setLocation(edgeMarginX, edgeMarginY);
                
                if(fixedPosition)
                    jumpPadRect.setLocation(screenWidth - jumpPadRect.width - edgeMarginX, edgeMarginY);
                else {
                    // around thumb
                    jumpPadRect.y = movePadRect.y + (int)(46*screenScale);
                    // Traced at 800x480 with the pad at y 256: y = 302 and x = 800 - (480 - 302) =
                    // 622.
                    jumpPadRect.x = screenWidth - (screenHeight - jumpPadRect.y);
                }
            }
            
            // Touch areas are built from the placed drawing rectangles, so this must come after
            // placement.
            jumpTouchRect.set(jumpPadRect);
            jumpTouchRect.grow(edgeMarginX);
            
            crouchTouchRect.set(jumpTouchRect);
            // Flips the rectangle across the horizontal centre: y' = h - y - height, e.g. y 16
            // with height 100 on a 480 px screen gives 364.
            crouchTouchRect.y = screenHeight - crouchTouchRect.y - crouchTouchRect.height;
            
            moveTouchRect.set(moveOuterRect);
            
            // Grown by half the pad width (96 px for a 192 px pad), so a drag can leave the pad
            // and keep steering.
            moveDragRect.set(moveOuterRect);
            moveDragRect.grow(moveOuterRect.width/2);
            
            mirroredMoveTouchRect.set(moveTouchRect);
            mirroredMoveTouchRect.y = screenHeight - mirroredMoveTouchRect.y - mirroredMoveTouchRect.height;
            
            modeSwitchRect.set(directionLockRect);
            modeSwitchRect.grow(edgeMarginX);
        }
    }

    /**
     * y is negated so that, as with touch drags, positive dY means forward in the angle math.
     */
    final void handleIxriliaEvent(com.ixrilia.zc.action.JoystickAction e) {
        updateFromDrag(e.getX(), -e.getY());
    }

    final boolean onKeyDown(final int keyCode) {
        return setKeyState(keyCode, true);
    }

    /**
     * Returns true only for events that changed controller state or were deliberately swallowed;
     * pointer-down on the mode switch or swipe band returns false.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        lastMessage = null;
        final int action = event.getAction();
        
        switch(action & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_POINTER_DOWN:
            // The changed pointer's index comes from the action's high bits. Events are addressed
            // by index, but the controller stores pointer ids because ids stay the same across
            // events.
            int iDown = (action & MotionEvent.ACTION_POINTER_ID_MASK)>> MotionEvent.ACTION_POINTER_ID_SHIFT;
            if(handlePointerDown((int)event.getX(iDown), (int)event.getY(iDown), event.getPointerId(iDown), false))
                return true;
            break;
        // The first finger is the main one, so it can't use the crouch or mirrored move areas.
        case MotionEvent.ACTION_DOWN:
            if(handlePointerDown((int)event.getX(), (int)event.getY(),
                    event.getPointerId(0), true))
                return true;
            break;
        case MotionEvent.ACTION_POINTER_UP: {
            // Releases go by pointer id, so lifting any one finger frees only its own role.
            final int actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK)>> MotionEvent.ACTION_POINTER_ID_SHIFT;
            if(handlePointerUp(event.getPointerId(actionIndex)))
                return true;
        }
            break;
        case MotionEvent.ACTION_UP: {
            if(handlePointerUp(event.getPointerId(0)))
                return true;
        }
            break;
        case MotionEvent.ACTION_MOVE:
            // The move finger takes precedence over the swipe finger, and movement of the jump
            // finger is ignored.
            if(movePointerId != -1) {
                // drag
                
                final int location = event.findPointerIndex(movePointerId);
                
                final float x = event.getX(location);
                final float y = event.getY(location);
                
                if(awaitingMoveStart) {
                    touchDownX = (int)x;
                    touchDownY = (int)y;
                    
                    // Until the finger enters the outer diagonal rectangle, moves are swallowed
                    // and awaitingMoveStart stays set.
                    if(! moveOuterDiagonalRect.contains(touchDownX, touchDownY)) {
                        // ignore move
                        return true;
                    } else
                        awaitingMoveStart = false;
                }
                
                // In fixedPosition mode, moves outside the drag area or over another control are
                // swallowed, keeping the last direction.
                if(fixedPosition) {
                    final int touchX = (int)x;
                    final int touchY = (int)y;
                    if(moveDragRect.contains(touchX, touchY) && !mirroredMoveTouchRect.contains(touchX, touchY) &&
                       !crouchTouchRect.contains(touchX, touchY) && !jumpTouchRect.contains(touchX, touchY))
                    {
                        // inside the drag area and outside the other touch areas
                    } else {
                        // ignore move
                        return true;
                    }
                }
                        
                // dY is inverted so upward on screen is positive.
                final float dX = x - touchDownX;
                final float dY = touchDownY - y;
                
                final float d2 = dX*dX + dY*dY;
                
                // Inside the dead zone movement stops; e.g. with 3136 a drag of (30, 40) has d2
                // 2500 and stops.
                if(d2 < activationRadiusSquared) {
                    controlState.moveForward = false;
                    controlState.moveBack = false;
                    controlState.moveLeft = false;
                    controlState.moveRight = false;
                    return true;
                }
                
                // Arguments are swapped from the usual order, so 0 is straight up and angles grow
                // clockwise.
                final float angle = (float)Math.atan2(dX, dY); 
                
                // Cleared first because the quantizers only set flags.
                controlState.moveForward = false;
                controlState.moveBack = false;
                controlState.moveLeft = false;
                controlState.moveRight = false;
                
                switch(directionMode) {
                case 3:
                    setDirection8(angle, dX, dY);
                    break;
                case 1:
                    setDirection4(angle, dX, dY);
                    break;
                case 2:
                    setDiagonalDirection4(angle, dX, dY);
                    break;
                }
                
                return true;
            } else if(swipePointerId != -1) {
                
                final int location = event.findPointerIndex(swipePointerId);
                
                final float x = event.getX(location);
                
                float dX = x - swipeStartX;
                
                // E.g. threshold 75 and dX -80 rotate counter-clockwise. Dropping the swipe
                // pointer afterwards makes one swipe give exactly one rotation.
                if(Math.abs(dX) > swipeThreshold) {
                    if(dX < 0)
                        host.camera.rotateCounterClockwise();
                    else
                        host.camera.rotateClockwise();
                    swipePointerId = -1;
                }
                
                return true;
            }
            
            break;
        case MotionEvent.ACTION_CANCEL:
            // the gesture ends without an up: every pointer and its input is let go
            clearInputs();
            reset();
            swipePointerId = -1;
            return true;
        }
        
        return false;
    }

    /**
     * Clears only the player's flags; pointer roles and d-pad bits are cleared by reset.
     */
    public final void clearInputs() {
        controlState.moveForward = false;
        controlState.moveBack = false;
        controlState.moveLeft = false;
        controlState.moveRight = false;
        controlState.jumpRequested = false;
    }

    final boolean onKeyUp(final int keyCode) {
        return setKeyState(keyCode, false);
    }

    /**
     * Codes 1 to 4 set a direction, 5 and 6 request a jump, and 7 rotates the camera once; other
     * codes do nothing.
     */
    final void pressButton(final int gameAction) {
        switch(gameAction)
        {
        case 1: controlState.moveForward = true; break;
        case 2: controlState.moveBack = true; break;
        case 3: controlState.moveLeft = true; break;
        case 4: controlState.moveRight = true; break;
        case 5:
        case 6:
            controlState.jumpRequested = true; break;
        case 7:
            host.camera.rotateCounterClockwise();
            break;
        }
    }

    /**
     * Code 7 has no release, because its rotation happens once on press.
     */
    final void releaseButton(final int gameAction) {
        switch(gameAction)
        {
        case 1: controlState.moveForward = false; break;
        case 2: controlState.moveBack = false; break;
        case 3: controlState.moveLeft = false; break;
        case 4: controlState.moveRight = false; break;
        case 5: case 6:
            controlState.jumpRequested = false; break;
        }
    }

}
