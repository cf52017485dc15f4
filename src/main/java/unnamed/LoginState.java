/*
 * Holds static login and loading state shared with other classes, along with the helpers that set,
 * clear and query it. loadWorlds fills the client's world list with three fixed entries and logs
 * them. The setLoginState variants and resetState write one group of static fields: stateFlag,
 * LoadContext.archive, an index, a region id, chunkCount, a ready flag and Counter.count. The
 * clear methods instead reset sessionHandler and set stateFlag. The is* checks return true when
 * the scaled stateFlag is nonzero; otherwise they call sessionHandler, which must then be
 * assigned. addPendingMessage appends chat entries into the client's parallel arrays.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSWorld;

public class LoginState {
    /**
     * This value is read through multiplication by 1163473009, and the is* predicates treat any
     * nonzero product as true.
     */
    public static int stateFlag = 0;

    /**
     * The dummy argument is not read, and the method returns true in every case. The count is set
     * first because the new array's length is taken from getWorldCount.
     */
    static boolean loadWorlds(
            int dummy
    ) {
        ((RSClient) ClientHost.clientApplet).setWorldCount(3);
        ((RSClient) ClientHost.clientApplet).setWorldList(new World[((RSClient) ClientHost.clientApplet).getWorldCount()]);

        // Ids 1 to 3 are created with one fixed name, and the last two share an address.
        client.createWorld(1, 0, "Stonebrook Server", "203.0.113.10");
        client.createWorld(2, 0, "Stonebrook Server", "203.0.113.20");
        client.createWorld(3, 0, "Stonebrook Server", "203.0.113.20");

        client.rl$logger.debug("Loaded world count: {}", ((RSClient) ClientHost.clientApplet).getWorldCount());
        // This loop only feeds the debug logger, and any slot that is still null is skipped.
        for (RSWorld world : ((RSClient) ClientHost.clientApplet).getWorldList()) {
            if (world != null) {
                client.rl$logger.debug("World: ID={}, Activity={}, Address={}",
                        world.getId(),
                        world.getActivity(),
                        world.getAddress());
            }
        }

        return true;
    }


    final static int MAX_PENDING = 2;
    static Cache pendingLoader;

    public static Archive primaryArchive;
    public static Archive secondaryArchive;
    public static Archive tertiaryArchive;
    public static int chunkCount;
    public static LoadTask sessionHandler;

    /**
     * Variants A to D all set stateFlag to the same constant and store archive, index, region,
     * chunks and ready. A and B set Counter.count to a fixed constant, while C and D scale the
     * counter argument by different multipliers.
     */
    public static void setLoginStateC(int counter, Archive archive, int index, int region, int chunks, boolean ready) {
        stateFlag = -1090744175;

        LoadContext.archive = archive;
        StateHolder.index = index * -1542294293;
        RegionHolder.regionId = region * 462210285;

        chunkCount = chunks * 128066483;

        PendingFlags.ready = ready;

        Counter.count = counter * -2023189323;
    }

    public static void setLoginStateB(Archive archive, int index, int region, int chunks, boolean ready) {
        stateFlag = -1090744175;

        LoadContext.archive = archive;
        StateHolder.index = index * -1542294293;
        RegionHolder.regionId = region * 462210285;

        chunkCount = chunks * 128066483;

        PendingFlags.ready = ready;

        Counter.count = -1365518064;
    }

    public static void setLoginStateD(int counter, Archive archive, int index, int region, int chunks, boolean ready) {
        stateFlag = -1090744175;

        LoadContext.archive = archive;
        StateHolder.index = index * -1542294293;
        RegionHolder.regionId = region * 462210285;

        chunkCount = chunks * 128066483;

        PendingFlags.ready = ready;

        Counter.count = counter * -519246085;
    }

    public static void setLoginStateA(Archive archive, int index, int region, int chunks, boolean ready) {
        stateFlag = -1090744175;

        LoadContext.archive = archive;
        StateHolder.index = -1542294293 * index;
        RegionHolder.regionId = 462210285 * region;

        chunkCount = chunks * 128066483;

        PendingFlags.ready = ready;

        Counter.count = -1365518064;
    }

    /**
     * All three clear methods reset sessionHandler with different arguments and null the archive.
     * Only clearSession sets stateFlag to the setters' constant; the other two use different
     * constants.
     */
    public static void clearSession() {
        sessionHandler.reset(-470312811);
        stateFlag = -1090744175;
        LoadContext.archive = null;
    }

    public static void clearSessionFast() {
        sessionHandler.reset(505315543);
        stateFlag = 14732986;
        LoadContext.archive = null;
    }

    public static void clearWithAck() {
        sessionHandler.reset(747396762);
        stateFlag = -1977060436;
        LoadContext.archive = null;
    }

    /**
     * Unlike the setters, this nulls the archive, zeros chunkCount and clears the ready flag,
     * while index and region get fixed constants.
     */
    public static void resetState(int counter) {
        stateFlag = -1090744175;

        LoadContext.archive = null;
        StateHolder.index = 1542294293;
        RegionHolder.regionId = -462210285;

        chunkCount = 0;

        PendingFlags.ready = false;

        Counter.count = counter * -1864581855;
    }

    /**
     * All four is* predicates share this logic and differ only in the argument passed to
     * isComplete, so sessionHandler is consulted only when the scaled flag is zero.
     */
    public static boolean isConnecting() {
        if (stateFlag * 1163473009 != 0) {
            return true;
        }

        return sessionHandler.isComplete(241410939);
    }

    public static boolean isLoading() {
        if (stateFlag * 1163473009 != 0) {
            return true;
        }

        return sessionHandler.isComplete(-758657905);
    }

    public static boolean isPending() {
        if (stateFlag * 1163473009 != 0) {
            return true;
        }

        return sessionHandler.isComplete(2002655877);
    }

    /**
     * The group id is resolved by name first, because the entry lookup by file name needs it; both
     * ids then go to Loader.load.
     */
    public static void startLoadByName(int kind, Archive archive, String name, String file, int priority, boolean forceReload) {
        int groupId = archive.getGroupId(name, (byte) 1);
        Loader.load(kind, archive, groupId, archive.getEntryId(groupId, file, -1261961566), priority,
                forceReload, -877715052);
    }

    public static boolean isStateReady() {
        if (stateFlag * 1163473009 != 0) {
            return true;
        }

        return sessionHandler.isComplete(-598972997);
    }

    /**
     * This constructor always throws, so the class is used only through its static members.
     */
    LoginState() throws Throwable {
        throw new Error();
    }

    /**
     * No entry is stored when messages are blocked, when the list is full, or when dummy is not
     * 35. Otherwise one entry is written across eight parallel arrays at the same index, and the
     * counter advances only after all eight slots are filled, which keeps them aligned.
     */
    static final void addPendingMessage(String name, String message, int type, int icon, int world, int level, int flags, boolean muted, byte dummy) {
        try {
            if (client.messagesBlocked) {
                return;
            }

            // at most 500 pending entries are kept
            if (client.pendingCount * 2120822081 >= 500) {
                return;
            }

            if (dummy != 35) {
                return;
            }

            client.messageNames[client.pendingCount * 2120822081] = name;
            client.messageTexts[client.pendingCount * 2120822081] = message;
            client.messageTypes[client.pendingCount * 2120822081] = type;
            client.messageIcons[client.pendingCount * 2120822081] = icon;
            client.messageWorlds[client.pendingCount * 2120822081] = world;
            client.messageLevels[client.pendingCount * 2120822081] = level;
            client.messageFlags[client.pendingCount * 2120822081] = flags;
            client.messagePrivate[client.pendingCount * 2120822081] = muted;
            client.pendingCount += 2095211201;

            // Listeners are notified only after a message has actually been stored, since every
            // early return skips this call.
            client.onMenuOptionsChanged(-1);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "ks.ju(" + ')');
        }
    }
}
