/*
 * Represents one player in the scene and adapts it to RuneLite's Player, Friend and Ignore
 * interfaces, mostly by reading and writing fields inherited from the superclass. The decode
 * method that takes a buffer and a WorldView rebuilds the appearance from one record: size, icons,
 * equipment, colours, movement animation ids, name, title and combat level. It then creates the
 * composition aHp on first use and posts a PlayerChanged event when RuneLite support is on. gQ and
 * the long render method both turn aHp and the current sequences into a model, merge any timed
 * attached model and apply a per-world face table; they return or draw nothing until a decode has
 * created aHp. The local player's render also draws hint arrows through renderHintArrow and
 * updates the static flag aHm from that player's animation.
 */
package com.solsalor;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.api.ActorSpotAnim;
import net.runelite.api.Friend;
import net.runelite.api.HeadIcon;
import net.runelite.api.Ignore;
import net.runelite.api.IterableHashTable;
import net.runelite.api.Model;
import net.runelite.api.Node;
import net.runelite.api.Perspective;
import net.runelite.api.PlayerComposition;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.events.PlayerChanged;

/**
 * Extends a superclass whose fields (x, y_2, Ze, Zc, ZW, ZN, YJ, height and more) hold the live
 * position and animation state; most interface methods here are direct reads or writes of one of
 * them, so changes to those fields show up through the RuneLite API at once.
 */
final class Player extends IIllIlIlIlIIlllIIIllIlIIIllIIllIllIIlllIIIllIIlllIIllIIIlIIlIllIIllIllIIIllIIllIlllIlIIllIIlIllIIllIIIllIIlIIllIlIlIlllIIIllIllIllIIllIlllIllIIlllIlIIIlllIlIIIlllIIIllIIlIIlIIIlIIlllIlIlIIlIllIllIIllIlIlIlIlIIl implements Friend, Ignore, net.runelite.api.Player {
    /**
     * Static arrays and counters, all given their starting values in the static block at the end
     * of the class; aGE, aGG, aGH and aGI can later be set to null by the static method taking a
     * byte, and aGG also by the byte-taking method that reports whether aHp exists, so readers
     * must check them before use.
     */
    static final int[] aGC;
    static final int[] aGD;
    static int[] aGE;
    static byte aGF;
    static int[] aGG;
    static int[] aGH;
    static String aGI;
    static int[] aGJ;
    static int[] aGK;
    static int[] aGL;
    static int aGM;
    static int aGN;
    static int freezeTime;
    static int aGO;
    static int aGP;
    static int aGQ;
    static int aGR;
    static int aGS;
    static int aGT;
    static int aGU;
    static long aGV;
    static long aGW;
    static long aGX;
    static long aGY;
    static long aGZ;
    static long aHa;
    static long aHb;
    static long aHc;
    static long aHd;
    static long aHe;
    static long aHf;
    static long aHg;
    static long aHh;
    static long aHi;
    static long aHj;
    static int aHk;
    static int aHl;
    /**
     * Set through the static setter below from both model-building paths, only while building the
     * local player (Client.Lr): it is true exactly while that player's Ze equals 11786, and gN
     * exposes it.
     */
    static boolean aHm;
    /**
     * Starts at -1 and changes only through bm; gR compares it with aH.LEAGUES.getId() and gS
     * passes it to aH.bn, so both reflect whatever value bm last stored.
     */
    private int worldTypeId;
    int weight;
    int aHo;
    /**
     * Overhead icon index read during decode; -1 means no icon and makes getOverheadIcon return
     * null, and any other value is used directly as an index into HeadIcon.values().
     */
    int axw;
    /**
     * Reset to 0 at the start of each decode and then set to the team of the last equipped entry
     * whose looked-up team is nonzero, so removing such an entry brings it back to 0 on the next
     * decode.
     */
    int team;
    /**
     * Read from the buffer on each decode and copied into aHr right after.
     */
    int combatLevel;
    /**
     * Created on the first decode and reused afterwards; while it is null, getPlayerComposition
     * returns null, gQ returns null and the render method draws nothing.
     */
    aI aHp;
    boolean isDead;
    int aHq;
    int aHr;
    int aHs;
    /**
     * Read fresh on every decode; getName and getPrevName both return it, and the friend,
     * friends-chat and clan checks pass it to their lookups.
     */
    String username;
    /**
     * Non-empty titles always end in one space after decode, for example "Sir" becomes "Sir "; an
     * empty title stays empty.
     */
    String title;
    boolean aHt;
    boolean aHu;
    int aHv;
    int aHw;
    int aHx;
    int aHy;
    int aHz;
    /**
     * Holds Ze + Zc from the previous model build so both builders can tell whether that sum
     * changed; it starts at -1.
     */
    int aHA;
    /**
     * Two-bit value from bits 6 and 7 of the decode flags, so always 0 to 3; bl uses it to index
     * the prefix array ax.aAO and the suffix array au.aAt.
     */
    private int nameDecorationIndex;
    /**
     * Weapon and shield ids come from equipment slots 3 and 5 minus aI.aIe, or 0 for an empty
     * slot; a decode that stops early on the transform marker leaves both at their previous
     * values.
     */
    private int weaponId;
    private int shield;
    /**
     * Long value stored and returned by gP and the setter after it; no other method here reads it.
     */
    private long extraValue;
    /**
     * Three action strings, each set to empty in the constructor so none is null.
     */
    String[] actions;

    /**
     * Sets the -1 "none" markers and zeroed counters that the decode and render paths test
     * against, stores the given index in the inherited index field that getId returns, and
     * prepares the three action slots.
     */
    public Player(int index) {
        this.worldTypeId = -1;
        this.weight = 0;
        this.aHo = -1;
        this.axw = -1;
        this.team = 0;
        this.combatLevel = 0;
        this.isDead = false;
        this.aHq = -1;
        this.aHr = 0;
        this.aHs = -1;
        this.aHt = false;
        this.aHu = false;
        this.aHv = 0;
        this.aHw = -1;
        this.aHx = -1;
        this.aHy = -1;
        this.aHz = 0;
        this.aHA = -1;
        this.nameDecorationIndex = 0;
        this.index = index;
        this.actions = new String[3];
        for (int i = 0; i < 3; ++i) {
            this.actions[i] = "";
        }
    }

    /**
     * Returns the flag last written by the static setter; it stays false until a local-player
     * model build sets it.
     */
    public static boolean gN() {
        return Player.aHm;
    }

    /**
     * Called from the render method and gQ with the result of comparing the local player's Ze to
     * 11786, so the flag follows that player's current animation on each build.
     */
    public static void IlllIllIllIIIllIIlllIIIlIIlIIIllIIllIlllIllIIlIIllIIlllIIlIIlllIIlIIlllIIllIIIlllIIllIIllIIllIIllIlllIIllIlllIllIIIllIIlIIlIIlIIllIlllIIIllIIlIIllIllIIlllIlIIIlIIIlIlIIlIIIlIlIIlIIllIIlIllIIIlIIIllIIllIIllIIllIIIlllIlIIlIIllIIl(final boolean aHm) {
        Player.aHm = aHm;
    }

    /**
     * True when n is a key of Client.Gn or is one of the fixed values 12000 and 32000; for example
     * bj(12000) is true even when Client.Gn is empty. Both model builders test Zc and Ze with it
     * before making the call on y.apQ.
     */
    static boolean bj(final int n) {
        return Client.Gn.containsKey(n) || n == 12000 || n == 32000;
    }

    /**
     * Sets aGE, aGI, aGH and aGG to null; any RuntimeException thrown inside is wrapped together
     * with a label that records the byte argument.
     */
    public static void IIlllIIlIlllIIIlllIIIlIIIlllIlIIIllIIIllIIlIIIllIlIIllIIIllIIIllIIlIIllIIIlIlllIIllIIllIllIIllIIlllIlIIlIlllIllIllIllIIlllIIlllIIIllIlllIIlllIlIIlIIllIllIIllIIllIlIllIIlllIIIlllIIllIlIIIllIllIlIlIIllIllIlllIIIlllIIllIIlIIlllIIllIIl(final byte b) {
        try {
            Player.aGE = null;
            Player.aGI = null;
            Player.aGH = null;
            if (b <= 116) {
                IIlllIIlIlllIIIlllIIIlIIIlllIlIIIllIIIllIIlIIIllIlIIllIIIllIIIllIIlIIllIIIlIlllIIllIIllIllIIllIIlllIlIIlIlllIllIllIllIIlllIIlllIIIllIlllIIlllIlIIlIIllIllIIllIIllIlIllIIlllIIIlllIIllIlIIIllIllIlIlIIllIllIlllIIIlllIIllIIlIIlllIIllIIl((byte)(-48));
            }
            Player.aGG = null;
        }
        catch (RuntimeException ex) {
            // Wraps the failure with a label naming this method and its argument; the other try
            // blocks in the class follow the same pattern.
            throw IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(ex, "e.R(" + b + ")");
        }
    }

    /**
     * Resolves this entity's WorldView by passing the inherited aaA value to Client.FC.dt;
     * getWorldView returns the same result.
     */
    public WorldView cm() {
        return Client.FC.dt(this.aaA);
    }

    @Override
    public LocalPoint getCameraFocus() {
        // Always null; no camera focus point is kept for players.
        return null;
    }

    @Override
    public int getCombatLevel() {
        return this.combatLevel;
    }

    @Override
    public int getId() {
        // Returns the index passed to the constructor, kept in the inherited index field.
        return super.index;
    }

    @Override
    public int getPlayerRights() {
        // Reads the single global Client.Rj, so every Player instance reports the same rights.
        return Client.Rj;
    }

    @Override
    public PlayerComposition getPlayerComposition() {
        // Returns aHp, which is null until the first decode has run.
        return this.aHp;
    }

    @Override
    public Polygon[] getPolygons() {
        // getModel rebuilds the model through gQ on each call, so the polygons follow the current
        // animation frame; null comes back while no composition exists or the build yields
        // nothing.
        final Model model = this.getModel();
        if (null == model) {
            return null;
        }
        // Canvas arrays are sized to the vertex count because the face index arrays below refer to
        // vertices by position.
        final int[] canvasX = new int[model.getVerticesCount()];
        final int[] canvasY = new int[model.getVerticesCount()];
        final int x = this.x;
        final int y = this.y_2;
        // Ground height under the entity's local point on the client's current plane; it becomes
        // the vertical centre of the projection.
        final int tileHeight = Perspective.getTileHeight(Solsalor.getInstance(), new LocalPoint(x, y), Solsalor.getInstance().getPlane());
        // Model Z coordinates go in the slot paired with the local y centre and model Y
        // coordinates in the slot paired with tileHeight, and the model is turned by
        // getOrientation, which reads ZI.
        Perspective.modelToCanvas(Solsalor.getInstance(), model.getVerticesCount(), x, y, tileHeight, this.getOrientation(), model.getVerticesX(), model.getVerticesZ(), model.getVerticesY(), canvasX, canvasY);
        final ArrayList list = new ArrayList(model.getFaceCount());
        final int[] faceIndices1 = model.getFaceIndices1();
        final int[] faceIndices2 = model.getFaceIndices2();
        final int[] faceIndices3 = model.getFaceIndices3();
        // Each face becomes one three-point Polygon from its three vertex indices; a face with
        // indices 0, 4 and 7 uses canvasX[0], canvasX[4] and canvasX[7] with the matching canvasY
        // entries.
        for (int i = 0; i < model.getFaceCount(); ++i) {
            final int[] xPoints = { canvasX[faceIndices1[i]], canvasX[faceIndices2[i]], canvasX[faceIndices3[i]] };
            final int[] yPoints = { canvasY[faceIndices1[i]], canvasY[faceIndices2[i]], canvasY[faceIndices3[i]] };
            list.add(new Polygon(xPoints, yPoints, 3));
        }
        return (Polygon[])list.toArray(new Polygon[0]);
    }

    @Override
    public int getTeam() {
        return this.team;
    }

    @Override
    public boolean isFriendsChatMember() {
        // Passes the username to the same static check that isClanMember uses, so the two methods
        // always give the same answer for a player.
        return IlIIIlIIllIlllIIIllIlIIlIIlIllIIIlllIlIIIlllIlIIllIlllIlIlllIlllIIIllIIIllIIlIIlllIIlllIIlIlllIIlllIIIllIIllIIlIIlllIIllIlllIIlIIlllIIIllIIllIIIlIIllIIIlIllIIIllIIllIllIllIIIllIllIIIlIIlIlllIIlllIIlllIllIllIIlIIllIIllIlIllIIlIIIll.IIIlIlIlllIlIIlIIlIIIlIIlIIllIIIllIllIIllIIIlIIIlIIllIllIIlIIIllIlIIllIIIllIIlllIIIllIIllIIllIIlllIIlllIlllIIIlIIlIIlllIIlllIllIIlIlllIIlIlllIllIlllIIIllIlllIIIlllIllIlllIIlllIIllIIlllIIllIIlIlIllIIlIIlIIIlIIIlllIIlIIllIIlIIlIIll(this.username);
    }

    @Override
    public boolean isFriend() {
        // Friendship is decided from the username alone by a static lookup on cc.
        return cc.IIIllIllIllIllIIllIIlIIllIIIllIlIIIlIIlIlllIlIllIIlllIIIlllIIIllIIlIIllIlllIlIIIllIlllIIllIIlllIIIllIIIlllIIllIlllIIIlIllIIIllIIlllIIlIllIllIllIlIIlllIIllIIlIIIlIIlIllIlIIIllIIIlllIllIlllIlIIlIIIlIIllIIlllIIllIIllIIIllIllIlllIIll(this.username);
    }

    @Override
    public boolean isClanMember() {
        return IlIIIlIIllIlllIIIllIlIIlIIlIllIIIlllIlIIIlllIlIIllIlllIlIlllIlllIIIllIIIllIIlIIlllIIlllIIlIlllIIlllIIIllIIllIIlIIlllIIllIlllIIlIIlllIIIllIIllIIIlIIllIIIlIllIIIllIIllIllIllIIIllIllIIIlIIlIlllIIlllIIlllIllIllIIlIIllIIllIlIllIIlIIIll.IIIlIlIlllIlIIlIIlIIIlIIlIIllIIIllIllIIllIIIlIIIlIIllIllIIlIIIllIlIIllIIIllIIlllIIIllIIllIIllIIlllIIlllIlllIIIlIIlIIlllIIlllIllIIlIlllIIlIlllIllIlllIIIllIlllIIIlllIllIlllIIlllIIllIIlllIIllIIlIlIllIIlIIlIIIlIIIlllIIlIIllIIlIIlIIll(this.username);
    }

    @Override
    public int getCurrentOrientation() {
        // Returns Zs, a different inherited field from the ZI that getOrientation returns, so the
        // two values can differ.
        return this.Zs;
    }

    @Override
    public HeadIcon getOverheadIcon() {
        // Converts the stored icon index through headIconFor, which gives null for -1.
        return this.headIconFor(this.axw);
    }

    @Override
    public int getSkullIcon() {
        return this.aHx;
    }

    /**
     * aHx is overwritten on every decode, so a value set here lasts only until the next appearance
     * update.
     */
    @Override
    public void setSkullIcon(final int skullIcon) {
        this.aHx = skullIcon;
    }

    @Override
    public int getFootprintSize() {
        return super.footprintSize;
    }

    @Override
    public String getName() {
        return this.username;
    }

    @Override
    public int getRSInteracting() {
        // Zf is also the value isInteracting tests; -1 or any other negative value means no
        // target.
        return this.Zf;
    }

    @Override
    public String getPrevName() {
        // No earlier name is kept, so this returns the current username, the same as getName.
        return this.username;
    }

    @Override
    public int getWorld() {
        // Fixed at 1 for every player.
        return 1;
    }

    @Override
    public int compareTo(final Object o) {
        // Returns 0 for every argument, so all players compare as equal when sorted.
        return 0;
    }

    @Override
    public int getHealthRatio() {
        // Health values count only while the scale Zj is positive; Zj 30 with Zi 15 gives a ratio
        // of 15, while Zj 0 gives -1 for both ratio and scale.
        if (this.Zj > 0) {
            return this.Zi;
        }
        return -1;
    }

    @Override
    public int getHealthScale() {
        if (this.Zj > 0) {
            return this.Zj;
        }
        return -1;
    }

    @Override
    public boolean isInteracting() {
        return this.Zf >= 0;
    }

    @Override
    public int getPoseFrame() {
        // getPoseFrame and getPoseAnimationFrame both read ZN, and setPoseAnimationFrame writes
        // the same field.
        return this.ZN;
    }

    @Override
    public int getPoseFrameCycle() {
        return this.ZE;
    }

    @Override
    public int getMaxHealth() {
        // Unlike getHealthScale, only a scale of exactly 0 maps to -1 here; a negative Zj would be
        // returned as it is.
        if (this.Zj == 0) {
            return -1;
        }
        return this.Zj;
    }

    @Override
    public int getPoseAnimationFrame() {
        return this.ZN;
    }

    @Override
    public void setPoseAnimationFrame(final int frame) {
        this.ZN = frame;
    }

    @Override
    public int getOrientation() {
        // ZI also selects how the attached model is turned during rendering, for the values 512,
        // 1024 and 1536.
        return this.ZI;
    }

    @Override
    public int getPoseAnimation() {
        // Zc is the pose id both model builders use, and their change check adds it to Ze.
        return this.Zc;
    }

    @Override
    public void setPoseAnimation(final int animation) {
        this.Zc = animation;
    }

    @Override
    public int getIdlePoseAnimation() {
        // aad is set from the buffer on each decode, with 65535 stored as -1; gQ compares Zc with
        // it when choosing the pose sequence.
        return this.aad;
    }

    @Override
    public void setIdlePoseAnimation(final int animation) {
        this.aad = animation;
    }

    @Override
    public void setAnimation(final int animation) {
        // Ze is the action animation the render paths read; decode can also force it to 6936 or
        // clear it, depending on aHp.bt(730).
        this.Ze = animation;
    }

    @Override
    public int getAnimationFrame() {
        // getAnimationFrame and getActionFrame read the same ZW field, and both matching setters
        // write it.
        return this.ZW;
    }

    @Override
    public void setAnimationFrame(final int frame) {
        this.ZW = frame;
    }

    @Override
    public void setGraphic(final int graphic) {
        // With ZH positive the id also goes to the entry returned by YJ.W(), if there is one; aac
        // is updated in every case.
        if (this.ZH > 0) {
            final IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll spotAnim = (IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll)YJ.W();
            if (null != spotAnim) {
                spotAnim.ab = graphic;
            }
        }
        this.aac = graphic;
    }

    @Override
    public int getSpotAnimFrame() {
        // Reads the frame from the entry returned by YJ.W() when ZH is positive and that entry
        // exists, otherwise from ZG.
        if (this.ZH > 0) {
            final IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll spotAnim = (IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll)YJ.W();
            if (null != spotAnim) {
                return spotAnim.ac;
            }
        }
        return this.ZG;
    }

    @Override
    public void setSpotAnimFrame(final int frame) {
        // Mirrors getSpotAnimFrame: the entry is written when present, and ZG is written in every
        // case.
        if (this.ZH > 0) {
            final IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll spotAnim = (IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll)YJ.W();
            if (null != spotAnim) {
                spotAnim.ac = frame;
            }
        }
        this.ZG = frame;
    }

    @Override
    public WorldArea getWorldArea() {
        // Always a 1 by 1 area at the world location, even when getSize reports a larger
        // footprint.
        final int size = 1;
        return new WorldArea(this.getWorldLocation(), size, size);
    }

    @Override
    public String getOverheadText() {
        return this.ZT;
    }

    @Override
    public void setOverheadText(final String text) {
        this.ZT = text;
        // Setting text also resets the overhead cycle counter ZO to 100.
        this.ZO = 100;
    }

    @Override
    public int getActionFrame() {
        return this.ZW;
    }

    @Override
    public void setActionFrame(final int frame) {
        this.ZW = frame;
    }

    @Override
    public int getActionFrameCycle() {
        // Zh has no setter in this class; the frame it pairs with is ZW.
        return this.Zh;
    }

    @Override
    public int getOverheadCycle() {
        return this.ZO;
    }

    @Override
    public void setOverheadCycle(final int cycle) {
        this.ZO = cycle;
    }

    @Override
    public boolean isDead() {
        return this.isDead;
    }

    /**
     * Only this setter changes isDead; the constructor starts it false and decode leaves it alone.
     */
    public void setDead(final boolean isDead) {
        this.isDead = isDead;
    }

    @Override
    public int getAnimationHeightOffset() {
        // Looks up the definition for the current action id Ze on each call and returns its bJ
        // field.
        return IIlIIlIllIIllIIllIIIlIIIlllIIIlIIlllIIIlIIllIIlIIlIIllIIIllIlllIIIlllIIlIlIIIllIIlllIIlIlllIIllIIlIIllIIlIllIllIIlIIllIIllIIllIIlllIIlIIllIlIIllIlIIllIlllIllIlllIIIlIIllIIlllIlIllIIlIllIIlIIllIIIllIllIIlIIIlIllIllIlllIll.IIIlllIIIllIIlIIIllIlllIlIIIllIlIIllIIlllIIllIIlIIIlIIIlIIlIlllIIIllIIlIlllIIllIlIIlIIIlIIIllIIllIIlIIlIllIlIllIIllIlIIlllIllIIllIlllIlIIIlIlllIIlIlllIIllIllIIllIlIIllIIlllIIllIlllIIlIIllIIlllIIIlIIllIIlIIlIIllIIlllIlllIIIl(this.Ze).bJ;
    }

    @Override
    public boolean isMoving() {
        // Moving means ZP is positive; zero or a negative value counts as standing still.
        return this.ZP > 0;
    }

    @Override
    public IterableHashTable<ActorSpotAnim> getSpotAnims() {
        // Returns the live table, so callers that iterate or remove entries act on this entity's
        // own spot animations.
        return this.YJ;
    }

    @Override
    public boolean hasSpotAnim(final int id) {
        // Scans the entries and stops at the first whose ab equals id; an empty table gives false.
        for (final IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll spotAnim : (IterableHashTable<IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll>)(IterableHashTable)this.getSpotAnims()) {
            if (spotAnim.ab == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void createSpotAnim(final int n, final int n2, final int n3, final int n4) {
        // Passes the four values straight to the inherited method without checks.
        IllIIlIIllIllIIlllIlllIlIIllIlIllIIllIlllIIllIIIlIIIlllIIllIIllIlIIIlIIllIIlIIIlIllIIllIIlIIllIIIlIIlllIIllIIIlIIlIlIIIlIllIIlIIIllIIlIlIIIlIIIllIIlllIIllIIlllIIlIIIllIIllIIlllIllIllIIlIIllIIlllIIIlllIllIllIIlIIlllIlllIIIlIIIll(n, n2, n3, n4);
    }

    @Override
    public void removeSpotAnim(final int id) {
        // Looks the id up as a key in YJ and unlinks that entry; an id that is not present leaves
        // the table unchanged.
        final IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll spotAnim = (IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll)YJ.get(id);
        if (null != spotAnim) {
            spotAnim.remove();
        }
    }

    @Override
    public void clearSpotAnims() {
        // Delegates to the inherited cE.
        this.cE();
    }

    @Override
    public int getIdleRotateLeft() {
        return this.aae;
    }

    @Override
    public void setIdleRotateLeft(final int animation) {
        this.aae = animation;
    }

    @Override
    public int getIdleRotateRight() {
        // Decode copies aae into both aak and aal, so after an update the left and right idle
        // turns return the same id until a setter changes one.
        return this.aal;
    }

    @Override
    public void setIdleRotateRight(final int animation) {
        this.aal = animation;
    }

    @Override
    public int getWalkAnimation() {
        return this.aaf;
    }

    @Override
    public void setWalkAnimation(final int animation) {
        this.aaf = animation;
    }

    @Override
    public int getWalkRotateLeft() {
        return this.aaj;
    }

    @Override
    public void setWalkRotateLeft(final int animation) {
        this.aaj = animation;
    }

    @Override
    public int getWalkRotateRight() {
        return this.aah;
    }

    @Override
    public void setWalkRotateRight(final int animation) {
        this.aah = animation;
    }

    @Override
    public int getWalkRotate180() {
        return this.aag;
    }

    @Override
    public void setWalkRotate180(final int animation) {
        this.aag = animation;
    }

    @Override
    public int getRunAnimation() {
        // Decode stores 65535 from the buffer as -1 here, like the other movement ids.
        return this.runAnimation;
    }

    @Override
    public void setRunAnimation(final int runAnimation) {
        this.runAnimation = runAnimation;
    }

    @Override
    public int getGraphicHeight() {
        // With ZH positive the height comes only from the entry returned by YJ.W(), and -1 is
        // returned when there is none; ZB is used only when ZH is zero or negative.
        if (this.ZH > 0) {
            final IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll spotAnim = (IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll)YJ.W();
            if (null == spotAnim) {
                return -1;
            }
            return spotAnim.ag;
        }
        return this.ZB;
    }

    @Override
    public void setGraphicHeight(final int graphicHeight) {
        // Unlike setGraphic, exactly one place is written: the entry when ZH is positive (nothing
        // if it is missing), otherwise ZB.
        if (this.ZH > 0) {
            final IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll spotAnim = (IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll)YJ.W();
            if (null != spotAnim) {
                spotAnim.ag = graphicHeight;
            }
        }
        else {
            this.ZB = graphicHeight;
        }
    }

    @Override
    public Model getModel() {
        // Builds a new model through gQ on every call instead of returning a cached one.
        return this.gQ();
    }

    @Override
    public int getModelHeight() {
        return this.getHeight();
    }

    /**
     * Does nothing; height is recalculated from the built model in gQ and the render methods.
     */
    @Override
    public void setModelHeight(final int n) {
    }

    /**
     * -1 maps to null and any other value is used directly as an index, so values outside 0 to
     * HeadIcon.values().length - 1 throw ArrayIndexOutOfBoundsException.
     */
    private HeadIcon headIconFor(final int iconId) {
        if (iconId == -1) {
            return null;
        }
        return HeadIcon.values()[iconId];
    }

    /**
     * The Node links are fixed: no next or previous node, and a hash of 0.
     */
    @Override
    public Node getNext() {
        return null;
    }

    @Override
    public Node getPrevious() {
        return null;
    }

    @Override
    public long getHash() {
        return 0L;
    }

    /**
     * When the composition has an npcId other than -1, the size comes from ah.aL(npcId).size;
     * otherwise, including before the first decode, the inherited size is used.
     */
    @Override
    int getSize() {
        if (null != this.aHp && -1 != this.aHp.npcId) {
            return ah.aL(this.aHp.npcId).size;
        }
        return super.getSize();
    }

    public int gO() {
        // Weapon id from the last decode; both model builders pass it to s.S when deciding whether
        // to make the call on y.apQ.
        return this.weaponId;
    }

    /**
     * Decodes one appearance record in a fixed order: flags, two icons, twelve equipment slots,
     * one value passed to the composition, five colours, seven movement animation ids, name,
     * title, one flag byte, combat level and aHz. Reordering any read shifts every later one.
     */
    void IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(final IIlIlllIIIllIIlllIIlIIllIIlIlIIlIIlIIlllIIlllIIIllIIlllIIllIIllIIlIIlIIlIIIlIIlllIIlllIlIIIlIllIIIlllIlIIIlIlIIIlllIIlIllIIllIIIlIIlllIIllIIIlIIllIIllIIlllIIllIIllIIllIIIllIIIllIIIlIIllIlllIlllIllIIlllIlIlllIIlIIlIlllIIlIIIllIIllIIl buffer, final WorldView view) {
        // Rewinds the buffer, so the record must start at position 0 of the buffer passed in.
        buffer.pos = 0;
        // Flags: bit 0 becomes lowBit, bits 3 to 5 hold the size minus one and bits 6 and 7 the
        // name decoration index. Flags 73 (binary 01001001) give lowBit 1, size 1 + 1 = 2 and
        // decoration index 1.
        final int flags = buffer.IIlIIllIIIlIIlllIllIIIlIIIllIIIllIlIIlllIIllIIlIIlllIllIIllIIllIIlIlIIIlllIllIIllIllIIllIIlIIlIIIllIlIIIlllIlllIIlIIllIIIllIlllIIIlllIIlIIlIllIlllIIIllIIlllIIlllIIlllIIllIllIIllIIlllIIIlllIllIIIlIllIIlllIIIllIlIIIllIIlIIllIllIIIlllIllIIll();
        int transformNpcId = -1;
        final int lowBit = 1 & flags;
        // The size before this update is kept so the position can be shifted by the change.
        final int size = super.getSize();
        this.setSize(1 + (flags >> 3 & 7), 2);
        this.nameDecorationIndex = 3 & flags >> 6;
        // Moves the centre by 64 units per tile of size change, keeping the corner tile fixed;
        // growing from size 1 to 2 adds 64 to both x and y_2, matching the centre formula 128 *
        // tile + 64 * size used when the transform changes.
        this.x += (-size + this.getSize()) * 64;
        this.y_2 += 64 * (this.getSize() - size);
        this.aHx = buffer.IllIlllIlllIlIIllIllIllIIIllIlIIIllIIllIlIllIIIlIIIllIlllIllIllIlllIIIlIIlIIIllIIlIIIlIllIIlIIllIllIIlIIllIlIIlIIllIlllIIlIlIIllIIlllIIllIIlllIIllIllIlllIIlllIIlllIIIllIIllIIlIIlIlIIllIIIlIlIIllIlllIIlIIIllIIIlIllIll();
        this.axw = buffer.IllIlllIlllIlIIllIllIllIIIllIlIIIllIIllIlIllIIIlIIIllIlllIllIllIlllIIIlIIlIIIllIIlIIIlIllIIlIIllIllIIlIIllIlIIlIIllIlllIIlIlIIllIIlllIIllIIlllIIllIllIlllIIlllIIlllIIIllIIllIIlIIlIlIIllIIIlIlIIllIlllIIlIIIllIIIlIllIll();
        this.team = 0;
        // The footprint is 40 percent of the new size, truncated: sizes 1 and 2 give 0, size 3
        // gives 1 and size 5 gives 2.
        super.footprintSize = (int)(super.getSize() * 0.4f);
        // Equipment slots; 65535 in the first slot marks an NPC transform.
        final int[] equipment = new int[12];
        // A first byte of 0 marks an empty slot; otherwise a second byte follows and the two form
        // a 16-bit value, for example bytes 1 and 44 give (1 << 8) + 44 = 300.
        for (int slot = 0; slot < 12; ++slot) {
            final int high = buffer.IIlIIllIIIlIIlllIllIIIlIIIllIIIllIlIIlllIIllIIlIIlllIllIIllIIllIIlIlIIIlllIllIIllIllIIllIIlIIlIIIllIlIIIlllIlllIIlIIllIIIllIlllIIIlllIIlIIlIllIlllIIIllIIlllIIlllIIlllIIllIllIIllIIlllIIIlllIllIIIlIllIIlllIIIllIlIIIllIIlIIllIllIIIlllIllIIll();
            if (high == 0) {
                equipment[slot] = 0;
            }
            else {
                equipment[slot] = (high << 8) + buffer.IIlIIllIIIlIIlllIllIIIlIIIllIIIllIlIIlllIIllIIlIIlllIllIIllIIllIIlIlIIIlllIllIIllIllIIllIIlIIlIIIllIlIIIlllIlllIIlIIllIIIllIlllIIIlllIIlIIlIllIlllIIIllIIlllIIlllIIlllIIllIllIIllIIlllIIIlllIllIIIlIllIIlllIIIllIlIIIllIIlIIllIllIIIlllIllIIll();
                // A value of 65535 in slot 0 means the next 16-bit read is the transform npc id,
                // and the loop stops at once: slots 1 to 11 stay 0, and weaponId and shield keep
                // their previous values.
                if (slot == 0 && equipment[0] == 65535) {
                    transformNpcId = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
                    break;
                }
                // Only values at or above aI.aIe are looked up; the offset is subtracted first and
                // a nonzero team from s.T replaces the current one, so the last such slot wins.
                if (equipment[slot] >= aI.aIe) {
                    final int team = s.T(equipment[slot] - aI.aIe).team;
                    if (team != 0) {
                        this.team = team;
                    }
                }
            }
            // Slots 3 and 5 set weaponId and shield, each with the same aI.aIe offset and 0 for an
            // empty slot.
            if (slot == 3) {
                if (equipment[slot] == 0) {
                    this.weaponId = 0;
                }
                else {
                    this.weaponId = equipment[slot] - aI.aIe;
                }
            }
            else if (slot == 5) {
                if (equipment[slot] == 0) {
                    this.shield = 0;
                }
                else {
                    this.shield = equipment[slot] - aI.aIe;
                }
            }
        }
        // Read here and passed unchanged to the composition update below.
        final int appearanceValue = buffer.IIlllIIlIlIllIlIllIIlllIllIIlllIlllIIlIlIIlIllIIlllIIlIIIllIlIIIlIIlllIIIllIIlIIllIIIllIIIllIIlIlllIlIIllIlIIllIIlllIIIllIIllIlIllIlIIllIlIIIlllIIllIIllIllIIlIllIllIIIlIlIIllIIIlllIllIIIlllIIIlllIIIllIIllIIIlIIlIlIIIllIIIlll();
        final int[] colors = new int[5];
        // Five colour indices, one per part; a value below 0 or not less than bt.aPQ[part].length
        // becomes 0, for example 12 when that array has 10 entries.
        for (int part = 0; part < 5; ++part) {
            int color = buffer.IIlIIllIIIlIIlllIllIIIlIIIllIIIllIlIIlllIIllIIlIIlllIllIIllIIllIIlIlIIIlllIllIIllIllIIllIIlIIlIIIllIlIIIlllIlllIIlIIllIIIllIlllIIIlllIIlIIlIllIlllIIIllIIlllIIlllIIlllIIllIllIIllIIlllIIIlllIllIIIlIllIIlllIIIllIlIIIllIIlIIllIllIIIlllIllIIll();
            if (color < 0 || color >= bt.aPQ[part].length) {
                color = 0;
            }
            colors[part] = color;
        }
        // Seven movement animation ids follow in this order: idle pose aad, idle rotate aae, walk
        // aaf, walk 180 aag, walk rotate right aah, walk rotate left aaj and run; each 65535 is
        // stored as -1.
        this.aad = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        if (this.aad == 65535) {
            this.aad = -1;
        }
        this.aae = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        if (this.aae == 65535) {
            this.aae = -1;
        }
        // The single idle rotate id read above fills both idle turn fields, as the record carries
        // only one.
        this.aak = this.aae;
        this.aal = this.aae;
        this.aaf = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        if (this.aaf == 65535) {
            this.aaf = -1;
        }
        this.aag = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        if (this.aag == 65535) {
            this.aag = -1;
        }
        this.aah = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        if (this.aah == 65535) {
            this.aah = -1;
        }
        this.aaj = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        if (this.aaj == 65535) {
            this.aaj = -1;
        }
        this.runAnimation = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        if (this.runAnimation == 65535) {
            this.runAnimation = -1;
        }
        // Name and title are the two strings after the animation ids.
        this.username = buffer.getString();
        this.title = buffer.getString();
        if (this.title.length() > 0) {
            this.title = this.title + " ";
        }
        // aHu is true only when the byte read is exactly 1.
        this.aHu = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl() == 1;
        this.combatLevel = buffer.IIlIIllIIIlIIlllIllIIIlIIIllIIIllIlIIlllIIllIIlIIlllIllIIllIIllIIlIlIIIlllIllIIllIllIIllIIlIIlIIIllIlIIIlllIlllIIlIIllIIIllIlllIIIlllIIlIIlIllIlllIIIllIIlllIIlllIIlllIIllIllIIllIIlllIIIlllIllIIIlIllIIlllIIIllIlIIIllIIlIIllIllIIIlllIllIIll();
        this.aHz = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
        // aHr mirrors the combat level just read, and aHw is reset to -1 on every decode.
        this.aHr = this.combatLevel;
        this.aHw = -1;
        final int previousAHv = this.aHv;
        this.aHv = 0;
        if (0 == this.aHv) {
            IlIIIlIIlIlllIIlllIIllIIIlllIIIlIllIIllIllIIIlIlllIllIlllIIlIlllIIlIIIlIllIIIlIIlIIIlllIllIlIlIlllIIllIlIlllIIlllIIIllIIllIIlIllIIllIIIlllIIllIIllIIllIIIllIIlIIlIIIllIIllIIlIIlllIIlIllIIlllIIllIllIIlllIllIIllIIIllIIIlllIIIlllIIllIll.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(this, 8);
        }
        else {
            final int previousAHs = this.aHs;
            final int previousAHq = this.aHq;
            final int previousAHy = this.aHy;
            final int previousAHo = this.aHo;
            this.aHo = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
            this.aHs = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
            this.aHq = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
            this.aHy = buffer.IIllIIlIIllIIlllIIllIIIlIlllIllIllIIllIllIIlllIllIlIIllIllIIlllIIlIllIlIIIlIIllIIllIIIlIIIlllIIlIIlllIIlIIlIlllIlllIIIlllIIllIlIIIlllIIlllIIIlllIlllIIlIIllIlIIlllIIIllIIlllIIllIIlIllIIIlIlIIlIIlllIIlllIIllIlllIlIIIlllIlllIIIlllIIllIIl();
            if (this.aHv != previousAHv || this.aHo != previousAHo || this.aHs != previousAHs || previousAHq != this.aHq || this.aHy != previousAHy) {
                ae.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(this, view);
            }
        }
        // Created once and kept, so composition state such as aHW carries over from one decode to
        // the next.
        if (null == this.aHp) {
            this.aHp = new aI();
        }
        // The previous npcId is saved before the update so a change of transform can be spotted
        // afterwards; transformNpcId stays -1 when slot 0 held no transform marker.
        final int previousNpcId = this.aHp.npcId;
        // Hands over the colours, the transform id, lowBit as a boolean, the twelve slot values
        // and appearanceValue.
        this.aHp.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(colors, transformNpcId, lowBit == 1, equipment, appearanceValue);
        // While aHp.bt(730) holds, Ze is forced to 6936 and aHW records that; once it stops
        // holding, Ze is cleared to -1 only if it still equals 6936, so an animation started
        // meanwhile is kept, and aHW is cleared either way.
        if (this.aHp.bt(730)) {
            this.Ze = 6936;
            this.aHp.aHW = true;
        }
        else if (this.aHp.aHW) {
            if (this.Ze == 6936) {
                this.Ze = -1;
            }
            this.aHp.aHW = false;
        }
        // A changed transform, including a change to or from -1, snaps the position to the centre
        // of tile YG[0], YE[0] for the new size; tile 10 with size 1 gives 128 * 10 + 64 = 1344.
        if (previousNpcId != transformNpcId) {
            this.x = 128 * this.YG[0] + this.getSize() * 64;
            this.y_2 = 128 * this.YE[0] + 64 * this.getSize();
        }
        // ZD.gI() runs only when ZD is set.
        if (null != this.ZD) {
            this.ZD.gI();
        }
        // The event is posted last, after every field is updated, and only when
        // Solsalor.runeliteEnabled is true.
        if (Solsalor.runeliteEnabled) {
            final PlayerChanged playerChanged = new PlayerChanged(this);
            Solsalor.getInstance().getCallbacks().post(playerChanged);
        }
    }

    /**
     * Plain getter for extraValue; the setter below is the only writer.
     */
    public long gP() {
        return this.extraValue;
    }

    public void IllIllIlIIIllIIlIIllIIlllIIlllIIllIlllIIlIIllIIlllIlIllIIIllIllIIlllIlllIIlIIlIllIIllIlllIlllIIlIIlIIlIIlIIlllIllIIlIllIIIlllIIllIIIlIIIlllIlIIIlIlIlIIllIIIlIIllIlIIlIlIllIIlllIIllIIIlllIIllIIlIllIllIIllIllIIlllIIlIll(final long extraValue) {
        this.extraValue = extraValue;
    }

    /**
     * Forwards to the overload below with the same values, only moving extraHash from after uid to
     * the end.
     */
    @Override
    void IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(final int orientation, final int pitchSin, final int pitchCos, final int yawSin, final int yawCos, final int offsetX, final int offsetY, final int offsetZ, final long uid, final long extraHash, final int extra, final aA context, final be scene) {
        this.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(orientation, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, uid, extra, context, scene, extraHash);
    }

    /**
     * Draws this player for one frame. Nothing happens until aHp exists; otherwise it builds a
     * model from the action and pose sequences, may draw an overlay copy, draws hint arrows for
     * the local player, merges a timed attached model and passes the result to the scene, undoing
     * the attached model's shift and turn at the end.
     */
    @Override
    void IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(final int orientation, final int pitchSin, final int pitchCos, final int yawSin, final int yawCos, final int offsetX, final int offsetY, final int offsetZ, final long uid, final int extra, final aA context, final be scene, final long extraHash) {
        try {
            // The WorldView comes from scene.aaA, and the hint lookups and overlay draw use it.
            final WorldView view = Client.FC.dt(scene.aaA);
            if (this.aHp != null) {
                // Only the local player's build updates the static flag.
                if (this == Client.Lr) {
                    IlllIllIllIIIllIIlllIIIlIIlIIIllIIllIlllIllIIlIIllIIlllIIlIIlllIIlIIlllIIllIIIlllIIllIIllIIllIIllIlllIIllIlllIllIIIllIIlIIlIIlIIllIlllIIIllIIlIIllIllIIlllIlIIIlIIIlIlIIlIIIlIlIIlIIllIIlIllIIIlIIIllIIllIIllIIllIIIlllIlIIlIIllIIl(this.Ze == 11786);
                }
                // An action sequence exists only when Ze is set and ZV is 0; otherwise the model
                // is built without one.
                final IIlIIlIllIIllIIllIIIlIIIlllIIIlIIlllIIIlIIllIIlIIlIIllIIIllIlllIIIlllIIlIlIIIllIIlllIIlIlllIIllIIlIIllIIlIllIllIIlIIllIIllIIllIIlllIIlIIllIlIIllIlIIllIlllIllIlllIIIlIIllIIlllIlIllIIlIllIIlIIllIIIllIllIIlIIIlIllIllIlllIll sequence = (this.Ze != -1 && 0 == this.ZV) ? IIlIIlIllIIllIIllIIIlIIIlllIIIlIIlllIIIlIIllIIlIIlIIllIIIllIlllIIIlllIIlIlIIIllIIlllIIlIlllIIllIIlIIllIIlIllIllIIlIIllIIllIIllIIlllIIlIIllIlIIllIlIIllIlllIllIlllIIIlIIllIIlllIlIllIIlIllIIlIIllIIIllIllIIlIIIlIllIllIlllIll.IIIlllIIIllIIlIIIllIlllIlIIIllIlIIllIIlllIIllIIlIIIlIIIlIIlIlllIIIllIIlIlllIIllIlIIlIIIlIIIllIIllIIlIIlIllIlIllIIllIlIIlllIllIIllIlllIlIIIlIlllIIlIlllIIllIllIIllIlIIllIIlllIIllIlllIIlIIllIIlllIIIlIIllIIlIIlIIllIIlllIlllIIIl(this.Ze) : null;
                // For example Ze -1 with Zc 20 gives 19; the call on y.apQ with aHp.gW() is made
                // only when this sum differs from aHA, Client.Jr exceeds 474, and bj accepts Zc or
                // Ze or s.S accepts the weapon id.
                final int animationKey = this.Ze + this.Zc;
                if (animationKey != this.aHA && Client.Jr > 474 && (bj(this.Zc) || bj(this.Ze) || s.S(this.gO()))) {
                    y.apQ.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(this.aHp.gW());
                }
                // Stored on every build, so the call fires once per change of the sum rather than
                // on every frame.
                this.aHA = animationKey;
                final int sequenceArg = this.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(sequence);
                // With aHt set no second sequence is built.
                final IIlIIlIllIIllIIllIIIlIIIlllIIIlIIlllIIIlIIllIIlIIlIIllIIIllIlllIIIlllIIlIlIIIllIIlllIIlIlllIIllIIlIIllIIlIllIllIIlIIllIIllIIllIIlllIIlIIllIlIIllIlIIllIlllIllIlllIIIlIIllIIlllIlIllIIlIllIIlIIllIIIllIllIIlIIIlIllIllIlllIll secondarySequence = this.aHt ? null : this.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(sequence, sequenceArg);
                // The composition combines both sequences with the frame counters ZW and ZN into
                // this frame's model.
                IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll model = this.aHp.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(this, this.YK, this.Zl, secondarySequence, sequence, this.ZE, this.Zx, -120, this.YZ, true, this.ZW, this.ZN);
                final int fps = IIIlllIlIIIlllIIllIIllIlllIIIllIIllIIIlllIllIlllIIllIIllIllIlIIlIIllIllIlIllIIlllIIlllIIlllIIllIllIlIllIIllIIlIIIlIIlIlIIIllIllIlllIllIIlIIllIlIllIIllIlllIllIIlllIIlIIlllIlllIIIlIIlIlllIIIlllIIlllIIllIIIlIlllIIlIIllIIllIIIllIIIlll.IlIIllIllIIlllIIlIllIIIllIlllIIlllIIlllIIlIIIlllIllIlllIIIlllIIllIIllIIlllIlIlllIIlllIIIllIIIllIIIllIIllIIlllIIlIllIIIlllIIlIllIlllIllIllIIlllIIlllIllIIlllIllIIIlIlIlIIllIlIIIllIlIIIlIIIlIlIlIllIIlIlIIlIIIllIlIIlIIIllIllIll();
                // The call with 1 and the scene happens only with aiV set, X.avZ below 96 and the
                // value in fps above 50.
                if (IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.aiV && X.avZ < 96 && fps > 50) {
                    IIIlIIllIIIlIIIlllIlIIIlIIllIlIIlIllIlllIlIIlIlllIIIlIlIlllIlIllIIIllIIlIllIIIllIIIllIIlIIllIllIIllIIIlllIllIIllIIIlIIIlllIIlIIllIIIlllIIllIlIIIllIlIIlllIllIIlIIIlIlllIIIllIIlllIIllIlllIlllIIIlIIlllIIllIIlIIllIllIIlIIlIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(1, scene);
                }
                if (model != null) {
                    // height follows the freshly built model on every draw.
                    this.height = model.IIllIlIIIlIIlIlIIllIIllIIIllIIllIlIlllIlllIlIIlllIllIIllIIIlllIIllIIllIIIlllIIlIIllIllIIlIIllIIlIIlIIllIIllIllIIlIllIIlllIllIIlllIllIIIlIIIlIIlIIIllIIllIlllIIllIIllIIlllIIllIIlllIIlllIIllIIllIlllIllIIIlllIIlIlIIlIIllIIllIllIlll();
                    // The overlay copy is drawn only with both aiV and aN.aIC set, and for a
                    // transformed player only when ah.aL(npcId).axG is true.
                    if (IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.aiV && aN.aIC && (-1 == this.aHp.npcId || ah.aL(this.aHp.npcId).axG)) {
                        // The overlay uses the second sequence with ZN when one exists, otherwise
                        // the action sequence with ZW.
                        final IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll overlayModel = IIlIIlllIIlllIIlIIlllIllIIllIIIllIlIIlllIlllIIllIIIlIlllIIllIIlIlIllIIlllIIlIIllIIllIllIIlIllIIIlllIIllIlIIlllIllIIIlIIlIIIlllIllIIllIlllIIllIllIIllIIllIIIlllIlIIIlllIIllIIllIIlllIllIIIllIIllIlIIlllIlIIIllIIllIllIIlIlllIIllIIlIIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(160, this.ZK, (secondarySequence == null) ? sequence : secondarySequence, this.x, 0, this.y_2, 0, 1, model, orientation, (null != secondarySequence) ? this.ZN : this.ZW, this.tileHeight, 240, (byte)(-49), view);
                        // Saves the two floats from ec() and dW(), calls eb(), applies ec with dW
                        // lowered by 150 for the overlay draw, then calls ea() and puts back the
                        // saved pair, so the lowered value affects only the overlay.
                        final float ec = IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.ec();
                        final float dW = IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.dW();
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.eb();
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(ec, -150.0F + dW);
                        overlayModel.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(0, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, -1L, extra, null, scene, extraHash);
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.ea();
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(ec, dW);
                    }
                    if (Client.Lr == this) {
                        // Hint arrows pointing at an NPC (1), a tile (2) or a player (3).
                        for (int index = bd.aLP.length - 1; index >= 0; --index) {
                            final IlIIlIIIlllIIlllIIlllIIIlIIllIIlllIIlIIlllIIIllIllIIllIllIIIlllIllIIIlllIIlIIlIIllIIlIIlllIIllIIlllIIlIIIlIIllIIIlIIIlIIlIllIIlllIlllIIllIIllIIllIllIllIIllIlIIIllIlIllIIlllIIlllIIlllIIllIIllIIIlIIlIlIIlIlIlIllIllIlIIlIIllIlll hint = bd.aLP[index];
                            if (hint != null && hint.akl != -1) {
                                // Offsets are in units of 32 of the position fields, so npc.x 4096
                                // against Lr.x 3200 gives 128 - 100 = 28; the index must lie
                                // inside view.byS before byR is queried.
                                if (1 == hint.type && 0 <= hint.index && view.byS.length > hint.index) {
                                    final Npc npc = (Npc)view.byR.IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll(hint.index);
                                    if (null != npc) {
                                        final int deltaX = npc.x / 32 - Client.Lr.x / 32;
                                        this.renderHintArrow(null, -(Client.Lr.y_2 / 32) + npc.y_2 / 32, model, deltaX, offsetX, extra, 2047, orientation, offsetZ, yawCos, yawSin, pitchSin, hint.akl, pitchCos, offsetY, view, extraHash);
                                    }
                                }
                                if (hint.type == 2) {
                                    // A tile hint becomes four units per tile plus 2 for the tile
                                    // centre: a hint 5 tiles east of view.baseX with Lr.x 640
                                    // gives 4 * 5 + 2 - 20 = 2.
                                    final int deltaX = 4 * (-view.baseX + hint.JI) + 2 - Client.Lr.x / 32;
                                    this.renderHintArrow(null, 2 + (4 * (hint.yPos - view.baseY) - Client.Lr.y_2 / 32), model, deltaX, offsetX, extra, 2047, orientation, offsetZ, yawCos, yawSin, pitchSin, hint.akl, pitchCos, offsetY, view, extraHash);
                                }
                                // Player hints use the same checks and offsets as npc hints, with
                                // view.byV bounding the index and byU giving the player.
                                if (3 == hint.type && hint.index >= 0 && view.byV.length > hint.index) {
                                    final Player player = (Player)view.byU.IllIllIlIIlllIIIlllIIIllIIIlIlIIIlllIIlIIllIIllIllIIIlIIIlllIIllIIIllIIllIIlllIlllIlIllIIlllIIllIIllIlIlllIIIllIIllIlllIIlllIIIlIIllIIIlllIlIIlIIlIllIlllIIllIllIIIllIIllIIIllIIllIIllIIllIIlIIlIIllIIIlIIIllIIlllIIIllIlIlllIllIIlIIIlllIll(hint.index);
                                    if (null != player) {
                                        final int deltaX = -(Client.Lr.x / 32) + player.x / 32;
                                        this.renderHintArrow(null, player.y_2 / 32 - Client.Lr.y_2 / 32, model, deltaX, offsetX, extra, 2047, orientation, offsetZ, yawCos, yawSin, pitchSin, hint.akl, pitchCos, offsetY, view, extraHash);
                                    }
                                }
                            }
                        }
                    }
                    this.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(model);
                    this.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(model, orientation);
                    final IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll extraModel = null;
                    // Outside aiV mode, and when aHt is clear, the model is passed through the
                    // inherited method before anything is merged.
                    if (!IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.aiV && !this.aHt) {
                        model = this.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(model);
                    }
                    IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll attachedModel = null;
                    // The attached model Zy is cleared once yH reaches Zm and used only while Zz
                    // <= yH < Zm; with Zz 100 and Zm 200, yH 150 uses it and yH 200 drops it.
                    if (!this.aHt && this.Zy != null) {
                        if (IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH >= this.Zm) {
                            this.Zy = null;
                        }
                        if (this.Zz <= IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH && this.Zm > IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH) {
                            // If Zy is of the other class, its method called with 3 supplies the
                            // model instead of a direct cast.
                            if (!(this.Zy instanceof IIlIIlllIIlllIIlIIlllIllIIllIIIllIlIIlllIlllIIllIIIlIlllIIllIIlIlIllIIlllIIlIIllIIllIllIIlIllIIIlllIIllIlIIlllIllIIIlIIlIIIlllIllIIllIlllIIllIllIIllIIllIIIlllIlIIIlllIIllIIllIIlllIllIIIllIIllIlIIlllIlIIIllIIllIllIIlIlllIIllIIlIIIl)) {
                                attachedModel = (IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll)this.Zy;
                            }
                            else {
                                attachedModel = (IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll)((IIlIIlllIIlllIIlIIlllIllIIllIIIllIlIIlllIlllIIllIIIlIlllIIllIIlIlIllIIlllIIlIIllIIllIllIIlIllIIIlllIIllIlIIlllIllIIIlIIlIIIlllIllIIllIlllIIllIllIIllIIllIIIlllIlIIIlllIIllIIllIIlllIllIIIllIIllIlIIlllIlIIIllIIllIllIIlIlllIIllIIlIIIl)this.Zy).IlIIlIIlIlIlllIIllIlllIllIIllIIlIIlllIIlIlllIIlllIlllIIlIlllIlIIIlIIllIIlIIlllIIIlIIIllIllIIIlllIIIlIIlIIIlllIIIlIIIllIIlllIIlIllIIlIIllIllIIlIIIlIIllIIlllIIllIlllIIIllIIlllIlIIIllIIllIIlllIlIIllIIIlIIIllIlIlllIIllIIllIIIllIIlIll(3);
                            }
                            // The attached model is shifted from this player's position to its own
                            // point Zq, ZM, ZX and turned for ZI; the same object is turned and
                            // shifted back after drawing so it is unchanged for the next frame.
                            attachedModel.move(this.Zq - this.x, this.ZM - this.tileHeight, this.ZX - this.y_2);
                            // ZI 512 and 1536 use opposite calls here and in the restore block,
                            // while 1024 uses the same call in both.
                            if (this.ZI == 512) {
                                attachedModel.IlllIllIllIIIllIIlllIIIlIIlIIIllIIllIlllIllIIlIIllIIlllIIlIIlllIIlIIlllIIllIIIlllIIllIIllIIllIIllIlllIIllIlllIllIIIllIIlIIlIIlIIllIlllIIIllIIlIIllIllIIlllIlIIIlIIIlIlIIlIIIlIlIIlIIllIIlIllIIIlIIIllIIllIIllIIllIIIlllIlIIlIIllIIl();
                            }
                            else if (this.ZI == 1024) {
                                attachedModel.IIllIlllIIIlllIlllIlIIlIIllIIllIIlIIIlIIlIIIlllIllIIIlIIllIIlllIIllIIllIIlIllIIIllIIlllIlllIlIIIlllIIIllIIlllIllIllIIIllIlllIlIIllIllIIIlllIIllIIlIlIlIlIIlllIIllIIlllIIlIIllIIllIIIllIIllIIIllIIlIlllIIllIIllIIIlIIlIIlIllIlIIlIIIlll();
                            }
                            else if (this.ZI == 1536) {
                                attachedModel.IlllIIlIllIIIllIllIlIlllIIIllIIIllIIlIIllIIIllIllIIllIIlllIIlllIIlIIllIIlIIllIIllIIllIIllIlllIIlIIIlIIIlllIIIllIllIIllIllIllIIlIIlIIIlllIlIIlIlIIllIIllIllIllIIIlllIlIlllIIIlIlIIlIIllIIlIIlllIIlllIIlIIIlIlllIIlIIllIIlllIlllIIll();
                            }
                        }
                    }
                    // In aiV mode the main model and any extra model are drawn separately, and the
                    // attached model is not merged.
                    if (IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.aiV) {
                        model.IIllIIIllIlIIlIllIIIlllIIIlllIIlllIllIllIllIIlllIlIIlIIllIIllIllIIIlllIIlIIllIIlIllIIIlIIIlllIIIlllIIlllIlIIlIIIllIIlIllIIIllIIlllIIIlIIlIIIlIIllIIllIIlllIlIIlIlllIlIIllIIlllIIlIIlIlllIIIlIllIIllIlIllIIIllIlIllIIllIIlllIIlIIl = true;
                        // For a player whose gR result differs from the local player's, a shared
                        // 6500-byte table filled with -104 is created once and its first faceCount
                        // bytes are copied into the model's ahZ before VBO use is turned off for
                        // that model; the copy relies on face counts of at most 6500.
                        if (this.gR() != Client.Lr.gR() && model instanceof IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll) {
                            if (IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll == null) {
                                IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll = new byte[6500];
                                Arrays.fill(IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll, (byte)(-104));
                            }
                            if (((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahZ == null) {
                                ((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahZ = new byte[model.getFaceCount()];
                            }
                            System.arraycopy(IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll, 0, ((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahZ, 0, model.getFaceCount());
                            ((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahX.useVBO = false;
                        }
                        model.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(orientation, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, uid, extra, this.ZD, scene, extraHash);
                        if (extraModel != null) {
                            extraModel.IIllIIIllIlIIlIllIIIlllIIIlllIIlllIllIllIllIIlllIlIIlIIllIIllIllIIIlllIIlIIllIIlIllIIIlIIIlllIIIlllIIlllIlIIlIIIllIIlIllIIIllIIlllIIIlIIlIIIlIIllIIllIIlllIlIIlIlllIlIIllIIlllIIlIIlIlllIIIlIllIIllIlIllIIIllIlIllIIllIIlllIIlIIl = true;
                            extraModel.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(orientation, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, uid, extra, this.ZD, scene, extraHash);
                        }
                        // After the scene draw, the model is passed with true and the same values
                        // to another inherited method.
                        this.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(model, true, orientation, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, uid, extra, scene, extraHash);
                    }
                    else {
                        // Outside aiV mode any extra or attached model is merged into the main
                        // one, and the merged result is what gets drawn.
                        if (null != extraModel) {
                            model = ((B)model).IlllIIlIIIlllIIIlIIllIlIllIIIlIIIllIlllIIIllIIlIIllIIllIlllIIllIIllIIllIIllIIlllIIlllIllIIllIlllIlIllIIlllIllIllIIlllIIllIIIlllIIIllIIIllIlllIIlllIIlIlIlIlIllIIIlllIIlIllIIllIIlllIIlIIIllIIIllIIlIIlllIlIllIllIIlIIIllIllIIlIIllIll(extraModel);
                        }
                        if (attachedModel != null) {
                            model = ((B)model).IlllIIlIIIlllIIIlIIllIlIllIIIlIIIllIlllIIIllIIlIIllIIllIlllIIllIIllIIllIIllIIlllIIlllIllIIllIlllIlIllIIlllIllIllIIlllIIllIIIlllIIIllIIIllIlllIIlllIIlIlIlIlIllIIIlllIIlIllIIllIIlllIIlIIIllIIIllIIlIIlllIlIllIllIIlIIIllIllIIlIIllIll(attachedModel);
                        }
                        model.IIllIIIllIlIIlIllIIIlllIIIlllIIlllIllIllIllIIlllIlIIlIIllIIllIllIIIlllIIlIIllIIlIllIIIlIIIlllIIIlllIIlllIlIIlIIIllIIlIllIIIllIIlllIIIlIIlIIIlIIllIIllIIlllIlIIlIlllIlIIllIIlllIIlIIlIlllIIIlIllIIllIlIllIIIllIlIllIIllIIlllIIlIIl = true;
                        if (model instanceof B) {
                            // The four values aaw to aaz are copied to the model only while aaz is
                            // nonzero and aau <= yH < aav; otherwise the model's aaz is set to 0
                            // so values from an earlier frame do not linger. With aau 50, aav 80
                            // and yH 60 they are copied.
                            if (this.aaz != 0 && IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH >= this.aau && IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH < this.aav) {
                                ((B)model).aaw = this.aaw;
                                ((B)model).aax = this.aax;
                                ((B)model).aay = this.aay;
                                ((B)model).aaz = this.aaz;
                            }
                            else {
                                ((B)model).aaz = 0;
                            }
                            // Same per-world table as in the aiV path, copied into arM instead of
                            // ahZ.
                            if (this.gR() != Client.Lr.gR()) {
                                if (IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll == null) {
                                    IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll = new byte[6500];
                                    Arrays.fill(IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll, (byte)(-104));
                                }
                                if (((B)model).arM == null) {
                                    ((B)model).arM = new byte[model.getFaceCount()];
                                }
                                System.arraycopy(IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll, 0, ((B)model).arM, 0, model.getFaceCount());
                            }
                        }
                        model.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(orientation, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, uid, extra, this.ZD, scene, extraHash);
                    }
                    // Restore the attached model's orientation and offset.
                    if (null != attachedModel) {
                        if (this.ZI == 512) {
                            attachedModel.IlllIIlIllIIIllIllIlIlllIIIllIIIllIIlIIllIIIllIllIIllIIlllIIlllIIlIIllIIlIIllIIllIIllIIllIlllIIlIIIlIIIlllIIIllIllIIllIllIllIIlIIlIIIlllIlIIlIlIIllIIllIllIllIIIlllIlIlllIIIlIlIIlIIllIIlIIlllIIlllIIlIIIlIlllIIlIIllIIlllIlllIIll();
                        }
                        else if (1024 == this.ZI) {
                            attachedModel.IIllIlllIIIlllIlllIlIIlIIllIIllIIlIIIlIIlIIIlllIllIIIlIIllIIlllIIllIIllIIlIllIIIllIIlllIlllIlIIIlllIIIllIIlllIllIllIIIllIlllIlIIllIllIIIlllIIllIIlIlIlIlIIlllIIllIIlllIIlIIllIIllIIIllIIllIIIllIIlIlllIIllIIllIIIlIIlIIlIllIlIIlIIIlll();
                        }
                        else if (1536 == this.ZI) {
                            attachedModel.IlllIllIllIIIllIIlllIIIlIIlIIIllIIllIlllIllIIlIIllIIlllIIlIIlllIIlIIlllIIllIIIlllIIllIIllIIllIIllIlllIIllIlllIllIIIllIIlIIlIIlIIllIlllIIIllIIlIIllIllIIlllIlIIIlIIIlIlIIlIIIlIlIIlIIllIIlIllIIIlIIIllIIllIIllIIllIIIlllIlIIlIIllIIl();
                        }
                        attachedModel.move(-this.Zq + this.x, -this.ZM + this.tileHeight, -this.ZX + this.y_2);
                    }
                }
            }
        }
        catch (RuntimeException ex) {
            // The stack trace is printed before the exception is wrapped and rethrown.
            ex.printStackTrace();
            throw IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(ex, "e.IA(" + orientation + "," + pitchSin + "," + pitchCos + "," + yawSin + "," + yawCos + "," + offsetX + "," + offsetY + "," + offsetZ + "," + uid + "," + extra + "," + ((context != null) ? "{...}" : "null") + ")");
        }
    }

    /**
     * Builds the current model without drawing it; getModel, getPolygons and the draw method
     * taking a renderer use it. It follows the render method's steps but takes the action sequence
     * from cz(), picks the pose sequence itself, always merges extra and attached models and
     * applies the per-world table whatever aiV is. Null comes back before the first decode or when
     * the composition yields no model.
     */
    public IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll gQ() {
        if (this.aHp != null) {
            if (this == Client.Lr) {
                IlllIllIllIIIllIIlllIIIlIIlIIIllIIllIlllIllIIlIIllIIlllIIlIIlllIIlIIlllIIllIIIlllIIllIIllIIllIIllIlllIIllIlllIllIIIllIIlIIlIIlIIllIlllIIIllIIlIIllIllIIlllIlIIIlIIIlIlIIlIIIlIlIIlIIllIIlIllIIIlIIIllIIllIIllIIllIIIlllIlIIlIIllIIl(this.Ze == 11786);
            }
            final IIlIIlIllIIllIIllIIIlIIIlllIIIlIIlllIIIlIIllIIlIIlIIllIIIllIlllIIIlllIIlIlIIIllIIlllIIlIlllIIllIIlIIllIIlIllIllIIlIIllIIllIIllIIlllIIlIIllIlIIllIlIIllIlllIllIlllIIIlIIllIIlllIlIllIIlIllIIlIIllIIIllIllIIlIIIlIllIllIlllIll sequence = this.cz();
            final int animationKey = this.Ze + this.Zc;
            if (animationKey != this.aHA && Client.Jr > 474 && (bj(this.Zc) || bj(this.Ze) || s.S(this.gO()))) {
                y.apQ.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(this.aHp.gW());
            }
            this.aHA = animationKey;
            final int sequenceArg = this.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(sequence);
            // The pose sequence is used only when Zc is set, aHt is clear and either Zc differs
            // from the idle id aad or there is no action sequence; Zc equal to aad while an action
            // runs leaves the pose out, so the action alone drives the model.
            final IIlIIlIllIIllIIllIIIlIIIlllIIIlIIlllIIIlIIllIIlIIlIIllIIIllIlllIIIlllIIlIlIIIllIIlllIIlIlllIIllIIlIIllIIlIllIllIIlIIllIIllIIllIIlllIIlIIllIlIIllIlIIllIlllIllIlllIIIlIIllIIlllIlIllIIlIllIIlIIllIIIllIllIIlIIIlIllIllIlllIll poseSequence = (this.Zc != -1 && !this.aHt && (this.Zc != this.aad || sequence == null)) ? IIlIIlIllIIllIIllIIIlIIIlllIIIlIIlllIIIlIIllIIlIIlIIllIIIllIlllIIIlllIIlIlIIIllIIlllIIlIlllIIllIIlIIllIIlIllIllIIlIIllIIllIIllIIlllIIlIIllIlIIllIlIIllIlllIllIlllIIIlIIllIIlllIlIllIIlIllIIlIIllIIIllIllIIlIIIlIllIllIlllIll.IllIllIllIlllIIlllIIlllIIlIIlllIIlIIllIIllIIllIIIlIllIIllIlllIlIIllIIlllIIlIIIlIIlIIllIlllIIlIIIlIIIlIllIlIIllIIllIIlllIIllIIlIlllIlllIIIlIIIlllIIllIIIlllIIllIllIIlllIIllIIllIIllIlIIllIllIIlllIIllIIlIIllIlIIIlllIIlIllIIlllIllIIl(this.Zc, sequenceArg) : null;
            IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll model = this.aHp.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(this, this.YK, this.Zl, poseSequence, sequence, this.ZE, this.Zx, -120, this.YZ, true, this.ZW, this.ZN);
            final int fps = IIIlllIlIIIlllIIllIIllIlllIIIllIIllIIIlllIllIlllIIllIIllIllIlIIlIIllIllIlIllIIlllIIlllIIlllIIllIllIlIllIIllIIlIIIlIIlIlIIIllIllIlllIllIIlIIllIlIllIIllIlllIllIIlllIIlIIlllIlllIIIlIIlIlllIIIlllIIlllIIllIIIlIlllIIlIIllIIllIIIllIIIlll.IlIIllIllIIlllIIlIllIIIllIlllIIlllIIlllIIlIIIlllIllIlllIIIlllIIllIIllIIlllIlIlllIIlllIIIllIIIllIIIllIIllIIlllIIlIllIIIlllIIlIllIlllIllIllIIlllIIlllIllIIlllIllIIIlIlIlIIllIlIIIllIlIIIlIIIlIlIlIllIIlIlIIlIIIllIlIIlIIIllIllIll();
            if (IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.aiV && X.avZ < 96 && fps > 50) {
                // Same condition as in the render method, but the scene comes from cx().bza.
                IIIlIIllIIIlIIIlllIlIIIlIIllIlIIlIllIlllIlIIlIlllIIIlIlIlllIlIllIIIllIIlIllIIIllIIIllIIlIIllIllIIllIIIlllIllIIllIIIlIIIlllIIlIIllIIIlllIIllIlIIIllIlIIlllIllIIlIIIlIlllIIIllIIlllIIllIlllIlllIIIlIIlllIIllIIlIIllIllIIlIIlIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(1, this.cx().bza);
            }
            if (model != null) {
                // Bounds are computed before height is read and again after merging, so the
                // returned model's bounds match what was merged into it.
                model.calculateBoundsCylinder();
                this.height = model.IIllIlIIIlIIlIlIIllIIllIIIllIIllIlIlllIlllIlIIlllIllIIllIIIlllIIllIIllIIIlllIIlIIllIllIIlIIllIIlIIlIIllIIllIllIIlIllIIlllIllIIlllIllIIIlIIIlIIlIIIllIIllIlllIIllIIllIIlllIIllIIlllIIlllIIllIIllIlllIllIIIlllIIlIlIIlIIllIIllIllIlll();
                final IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll extraModel = null;
                if (!IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.aiV && !this.aHt) {
                    model = this.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(model);
                }
                IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll attachedModel = null;
                // The attached model goes through the same time window, shift and turns as in the
                // render method.
                if (!this.aHt && this.Zy != null) {
                    if (IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH >= this.Zm) {
                        this.Zy = null;
                    }
                    if (this.Zz <= IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH && this.Zm > IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH) {
                        if (!(this.Zy instanceof IIlIIlllIIlllIIlIIlllIllIIllIIIllIlIIlllIlllIIllIIIlIlllIIllIIlIlIllIIlllIIlIIllIIllIllIIlIllIIIlllIIllIlIIlllIllIIIlIIlIIIlllIllIIllIlllIIllIllIIllIIllIIIlllIlIIIlllIIllIIllIIlllIllIIIllIIllIlIIlllIlIIIllIIllIllIIlIlllIIllIIlIIIl)) {
                            attachedModel = (IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll)this.Zy;
                        }
                        else {
                            attachedModel = (IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll)((IIlIIlllIIlllIIlIIlllIllIIllIIIllIlIIlllIlllIIllIIIlIlllIIllIIlIlIllIIlllIIlIIllIIllIllIIlIllIIIlllIIllIlIIlllIllIIIlIIlIIIlllIllIIllIlllIIllIllIIllIIllIIIlllIlIIIlllIIllIIllIIlllIllIIIllIIllIlIIlllIlIIIllIIllIllIIlIlllIIllIIlIIIl)this.Zy).IlIIlIIlIlIlllIIllIlllIllIIllIIlIIlllIIlIlllIIlllIlllIIlIlllIlIIIlIIllIIlIIlllIIIlIIIllIllIIIlllIIIlIIlIIIlllIIIlIIIllIIlllIIlIllIIlIIllIllIIlIIIlIIllIIlllIIllIlllIIIllIIlllIlIIIllIIllIIlllIlIIllIIIlIIIllIlIlllIIllIIllIIIllIIlIll(3);
                        }
                        attachedModel.move(this.Zq - this.x, this.ZM - this.tileHeight, this.ZX - this.y_2);
                        if (this.ZI == 512) {
                            attachedModel.IlllIllIllIIIllIIlllIIIlIIlIIIllIIllIlllIllIIlIIllIIlllIIlIIlllIIlIIlllIIllIIIlllIIllIIllIIllIIllIlllIIllIlllIllIIIllIIlIIlIIlIIllIlllIIIllIIlIIllIllIIlllIlIIIlIIIlIlIIlIIIlIlIIlIIllIIlIllIIIlIIIllIIllIIllIIllIIIlllIlIIlIIllIIl();
                        }
                        else if (this.ZI == 1024) {
                            attachedModel.IIllIlllIIIlllIlllIlIIlIIllIIllIIlIIIlIIlIIIlllIllIIIlIIllIIlllIIllIIllIIlIllIIIllIIlllIlllIlIIIlllIIIllIIlllIllIllIIIllIlllIlIIllIllIIIlllIIllIIlIlIlIlIIlllIIllIIlllIIlIIllIIllIIIllIIllIIIllIIlIlllIIllIIllIIIlIIlIIlIllIlIIlIIIlll();
                        }
                        else if (this.ZI == 1536) {
                            attachedModel.IlllIIlIllIIIllIllIlIlllIIIllIIIllIIlIIllIIIllIllIIllIIlllIIlllIIlIIllIIlIIllIIllIIllIIllIlllIIlIIIlIIIlllIIIllIllIIllIllIllIIlIIlIIIlllIlIIlIlIIllIIllIllIllIIIlllIlIlllIIIlIlIIlIIllIIlIIlllIIlllIIlIIIlIlllIIlIIllIIlllIlllIIll();
                        }
                    }
                }
                if (null != extraModel) {
                    model = ((B)model).IlllIIlIIIlllIIIlIIllIlIllIIIlIIIllIlllIIIllIIlIIllIIllIlllIIllIIllIIllIIllIIlllIIlllIllIIllIlllIlIllIIlllIllIllIIlllIIllIIIlllIIIllIIIllIlllIIlllIIlIlIlIlIllIIIlllIIlIllIIllIIlllIIlIIIllIIIllIIlIIlllIlIllIllIIlIIIllIllIIlIIllIll(extraModel);
                }
                if (attachedModel != null) {
                    model = ((B)model).IlllIIlIIIlllIIIlIIllIlIllIIIlIIIllIlllIIIllIIlIIllIIllIlllIIllIIllIIllIIllIIlllIIlllIllIIllIlllIlIllIIlllIllIllIIlllIIllIIIlllIIIllIIIllIlllIIlllIIlIlIlIlIllIIIlllIIlIllIIllIIlllIIlIIIllIIIllIIlIIlllIlIllIllIIlIIIllIllIIlIIllIll(attachedModel);
                }
                model.IIllIIIllIlIIlIllIIIlllIIIlllIIlllIllIllIllIIlllIlIIlIIllIIllIllIIIlllIIlIIllIIlIllIIIlIIIlllIIIlllIIlllIlIIlIIIllIIlIllIIIllIIlllIIIlIIlIIIlIIllIIllIIlllIlIIlIlllIlIIllIIlllIIlIIlIlllIIIlIllIIllIlIllIIIllIlIllIIllIIlllIIlIIl = true;
                if (model instanceof B) {
                    if (this.aaz != 0 && IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH >= this.aau && IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.yH < this.aav) {
                        ((B)model).aaw = this.aaw;
                        ((B)model).aax = this.aax;
                        ((B)model).aay = this.aay;
                        ((B)model).aaz = this.aaz;
                    }
                    else {
                        ((B)model).aaz = 0;
                    }
                }
                // B models get arM and other models ahZ, each sized and copied by indicesCount
                // rather than by face count.
                if (this.gR() != Client.Lr.gR()) {
                    if (IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll == null) {
                        IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll = new byte[6500];
                        Arrays.fill(IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll, (byte)(-104));
                    }
                    if (model instanceof B) {
                        if (((B)model).arM == null) {
                            ((B)model).arM = new byte[model.indicesCount];
                        }
                        System.arraycopy(IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll, 0, ((B)model).arM, 0, model.indicesCount);
                    }
                    else {
                        if (((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahZ == null) {
                            ((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahZ = new byte[model.indicesCount];
                        }
                        System.arraycopy(IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll.IllIIlllIlllIIlllIIllIIIlIllIIlllIlIIlllIllIllIlIllIlIIIlIlIIllIIIlIIlllIIlIIlllIIIlIllIllIllIllIIIlllIIlllIIlIIlIIlIIlIllIIIlIIllIlIIlllIllIllIIIllIIllIlIlIlIllIIlIIllIlIllIIIlllIIllIllIIllIIllIlllIIIlIIlIIlIIIlll, 0, ((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahZ, 0, model.indicesCount);
                        ((IIIllIllIIlIlIIlllIIIllIIllIIlIIIllIIllIllIIlIllIIlIIIllIlIIlIIlIIIllIIlIIlIIllIlIllIIlIllIIIllIllIIlIIlIIllIlllIIlIllIIlllIIlIIlIllIllIlIlIllIIIlIIIlIllIIIlllIIllIIlllIIIllIllIllIIlIIllIIllIllIIllIlIIlllIIllIIlll)model).ahX.useVBO = false;
                    }
                }
                model.calculateBoundsCylinder();
                return model;
            }
            return null;
        }
        return null;
    }

    /**
     * Draws one arrow model pointing from this player toward a target given as deltaX and deltaY
     * in units of 32 of the position fields; every caller in this class passes null for context
     * and 2047 for angleMask.
     */
    private void renderHintArrow(final aA context, final int deltaY, final IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll model, final int deltaX, final int offsetX, final int extra, final int angleMask, final int orientation, final int offsetZ, final int yawCos, final int yawSin, final int pitchSin, final int arrowId, final int pitchCos, final int offsetY, final WorldView view, final long extraHash) {
        try {
            // Arrows are drawn only for squared distances from 16 to 360000, that is distances 4
            // to 600: deltas 3 and 0 give 9 and nothing is drawn, deltas 300 and 400 give 250000
            // and the arrow is drawn.
            final int distanceSquared = deltaX * deltaX + deltaY * deltaY;
            if (distanceSquared >= 16 && distanceSquared <= 360000) {
                // The angle is 325.949 times atan2(deltaX, deltaY), truncated and masked: deltaX
                // 1, deltaY 0 gives 511, and deltaX -1, deltaY 0 gives -511, which the 2047 mask
                // turns into 1537.
                final IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll arrowModel = IIllIlIlIlIIIllIIllIIllIIlIIllIIlIIlllIIllIIlllIIIllIIllIIIlllIllIIIllIIIllIIlIIlIIlIIllIIlllIlIIlIllIIIlIIlllIIlllIlllIIllIllIIlIIlIlllIIlllIIllIIIllIlIIlIllIIIlIIIlllIIllIlIIlllIllIllIIllIIlIIIllIlllIIIllIlIIlIIlllIIllIlIlll.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(true, (int)(325.949 * Math.atan2(deltaX, deltaY)) & angleMask, this.y_2, arrowId, this.x, model, this.tileHeight, view);
                if (arrowModel != null) {
                    // In aiV mode the same save, lower-by-150 and restore sequence used for the
                    // overlay wraps the arrow draw.
                    if (IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.aiV) {
                        final float ec = IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.ec();
                        final float dW = IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.dW();
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.eb();
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(ec, dW - 150.0F);
                        arrowModel.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(0, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, -1L, extra, context, view.bza, extraHash);
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.ea();
                        IlIIIlllIlIIIlIIllIllIIIllIIllIIllIlllIIIlllIllIlllIIlllIIIlllIIlIllIIllIlIIIllIllIIllIllIlIllIIlllIIlllIIIlIIlllIIIllIIIlIIlllIIllIIlIIIlIllIIllIlIIlIIllIIllIIllIIlllIIIlIIlllIIIllIlllIlIIllIIlIIlIIIllIIlIlIllIIlIIllIllIIllIIlll.IIllIllIIllIlIIlIlIIlllIllIIllIIllIlIIllIIIllIIIllIIllIIIlIllIIlIIlllIllIIlIllIllIIlIIlIlIIIlIllIIllIlllIllIIIllIIlIIlllIllIIlIIIlIIllIIllIIlIlIIlIllIIlllIlIIlllIIlIlIIlIIlIlllIIlIIIlIIllIllIlllIIlllIIIlIIllIIIlll(ec, dW);
                    }
                    else {
                        arrowModel.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(0, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, -1L, extra, context, view.bza, extraHash);
                    }
                }
            }
        }
        catch (RuntimeException ex) {
            throw IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(ex, "e.N(" + ((context != null) ? "{...}" : "null") + "," + deltaY + "," + ((model != null) ? "{...}" : "null") + "," + deltaX + "," + offsetX + "," + extra + "," + angleMask + "," + orientation + "," + offsetZ + "," + yawCos + "," + yawSin + "," + pitchSin + "," + arrowId + "," + pitchCos + "," + offsetY + ")");
        }
    }

    @Override
    boolean IIIllIIlIllIIIlllIIlIIlllIIIlllIIlIlIlIIIllIlIllIIIlllIllIIlIllIllIIIllIIllIllIllIllIllIIlIllIIIllIllIIIlIIlllIIllIlllIIIlIllIIlIlIIlllIIIllIlllIllIllIIllIIllIIIllIIIllIIllIllIllIIIllIIlllIIIlIIIllIllIIllIIIllIIIlllIIIllIIllIIllIIIl(final byte b) {
        // Reports whether a composition exists; any argument other than 17 also sets the static
        // aGG to null.
        try {
            if (b != 17) {
                Player.aGG = null;
            }
            return this.aHp != null;
        }
        catch (RuntimeException ex) {
            throw IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(ex, "e.L(" + b + ")");
        }
    }

    @Override
    protected boolean cB() {
        return false;
    }

    /**
     * Returns the username with an optional prefix from ax.aAO and suffix from au.aAt, both
     * indexed by the 0 to 3 decoration index; index 1 with only the prefix array present gives
     * ax.aAO[1] + username. A nonzero n first triggers a draw call with fixed arguments and the
     * scene from cx().bza.
     */
    String bl(final int n) {
        try {
            String name = this.username;
            if (n != 0) {
                this.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(-63, 126, 58, -9, -74, -119, -45, -114, -62L, -76, null, this.cx().bza, -1L);
            }
            if (ax.aAO != null) {
                name = ax.aAO[this.nameDecorationIndex] + name;
            }
            if (null != au.aAt) {
                name = name + au.aAt[this.nameDecorationIndex];
            }
            return name;
        }
        catch (RuntimeException ex) {
            throw IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(ex, "e.Q(" + n + ")");
        }
    }

    @Override
    void IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(final int n, final bO renderer, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final long l, final long l2) {
        // Builds a fresh model through gQ, refreshes height from it and hands the draw on; nothing
        // is drawn while gQ returns null.
        final IIllIIIllIllIIIlllIIIlllIIllIIlllIlIIIllIllIlIIlIIIlllIIlIIllIIllIlIllIIllIIIllIIlIllIIlIIlIIllIIlIlIIllIllIIlIlIIlIIIllIIlIllIllIIlllIllIIlIlllIIllIlIlllIIlllIIIlIIlIIllIlllIlIIllIIIllIlIlIIlIIllIllIlIllIIIllIIll model = this.gQ();
        if (model != null) {
            this.height = model.getModelHeight();
            model.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(n, renderer, n2, n3, n4, n5, n6, n7, l, l2);
        }
    }

    /**
     * Ignores its five arguments.
     */
    @Override
    void IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(final int n, final int n2, final int n3, final int n4, final int n5) {
    }

    @Override
    protected void finalize() {
    }

    /**
     * Returns the height saved by the last model build or draw.
     */
    @Override
    int IIllIlIIIlIIlIlIIllIIllIIIllIIllIlIlllIlllIlIIlllIllIIllIIIlllIIllIIllIIIlllIIlIIllIllIIlIIllIIlIIlIIllIIllIllIIlIllIIlllIllIIlllIllIIIlIIIlIIlIIIllIIllIlllIIllIIllIIlllIIllIIlllIIlllIIllIIllIlllIllIIIlllIIlIlIIlIIllIIllIllIlll() {
        try {
            return this.height;
        }
        catch (RuntimeException ex) {
            throw IIIllIIIlllIIlllIIlllIIIllIIllIIllIIlIIllIlIllIIllIIllIlllIIllIlIlIIllIIIlIIIllIIIlIIlllIIllIllIIlllIIlIIlllIllIIllIIIlIIllIIlIIIlIIllIIlllIllIllIllIlllIIllIlIIllIlIIIllIlllIllIIlllIIlIlIlllIllIIlllIIllIIIllIIllIIlllIllIIlllIIllIIl.IIllIIlIllIIlIlllIIllIIIllIIIllIlIIlIIIllIIlllIIllIllIlIIlllIIlllIlIlIIlllIIlllIIIllIIllIIlIIIllIIIlllIIIllIllIIIlllIIllIllIlllIIIllIIIllIIlIlIIllIIlIIIlllIIllIIllIllIlllIIIlIIlIIIlIIllIlIIllIlllIlIIIllIIIlIIIllIIIlIlIllIIllIlIll(ex, "e.MA()");
        }
    }

    public boolean gR() {
        // True only when worldTypeId equals aH.LEAGUES.getId(); the model builders compare this
        // result with the local player's to decide whether to copy the per-world face table.
        return this.worldTypeId == aH.LEAGUES.getId();
    }

    public aH gS() {
        // Looks the stored id up through aH.bn; the id is -1 until bm sets it.
        return aH.bn(this.worldTypeId);
    }

    public int gT() {
        return this.worldTypeId;
    }

    public void bm(final int worldTypeId) {
        this.worldTypeId = worldTypeId;
    }

    @Override
    public net.runelite.api.WorldView getWorldView() {
        return this.cm();
    }

    static {
        // Fills the statics with fixed sizes and values: five arrays of 25, arrays of 4, 100 and
        // 2, and counters such as 120, 300, 1800, 3600 and 7200; every long counter starts at 0
        // and aHm starts false.
        aGC = new int[25];
        aGD = new int[25];
        Player.aGE = new int[4];
        Player.aGG = new int[100];
        Player.aGH = new int[2];
        Player.aGI = "Tweening enabled!";
        Player.aGJ = new int[25];
        Player.aGK = new int[25];
        Player.aGL = new int[25];
        Player.aGM = 120;
        Player.aGN = 300;
        Player.freezeTime = 14;
        Player.aGO = 3600;
        Player.aGP = 1800;
        Player.aGQ = 1800;
        Player.aGR = 1800;
        Player.aGS = 1800;
        Player.aGT = 1800;
        Player.aGU = 120;
        Player.aGV = 0L;
        Player.aGW = 0L;
        Player.aGX = 0L;
        Player.aGY = 0L;
        Player.aGZ = 0L;
        Player.aHa = 0L;
        Player.aHb = 0L;
        Player.aHc = 0L;
        Player.aHd = 0L;
        Player.aHe = 0L;
        Player.aHf = 0L;
        Player.aHg = 0L;
        Player.aHh = 0L;
        Player.aHi = 0L;
        Player.aHj = 0L;
        Player.aHk = 7200;
        Player.aHl = 0;
        Player.aHm = false;
    }
}
