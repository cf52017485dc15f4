public class ClientUtils {
    static final int defaultFlags = 0;

    public static final int bufferFlag = 128;

    public static final int mouseButtonMask = 0x4;

    static final int maxCapacityBits = 7;

    static {
        // The square root is computed and its result discarded, so this static block leaves no
        // state behind.
        Math.sqrt(8192.0);
    }

    /**
     * The constructor always throws, so the class is only used through its static members.
     */
    ClientUtils() throws Throwable {
        throw new Error();
    }

    // Picks the radio button sprite group matching the first set option flag.
    static void applyOptionsRadioButtons(Archive archive, int flags, int threshold) {
        try {
            // Flags are tested in order: PRIMARY, then SECONDARY, then TERTIARY. The first set one
            // picks the branch, and with none set the last branch still loads. Every branch loads
            // the same sprite name and differs only in the final argument.
            if((flags & RadioOption.PRIMARY.mask((byte) 31)) != 0) {
                // When threshold is at most 1816932183, the PRIMARY case throws. The TERTIARY case
                // instead returns without assigning the sprites.
                if(threshold <= 1816932183)
                    throw new IllegalStateException();
                OptionsWidgets.radioButtons = SpriteLoader.load(archive, "options_radio_buttons,0", "", -1163989366);
            } else {
                if((flags & RadioOption.SECONDARY.mask((byte) 67)) != 0)
                    OptionsWidgets.radioButtons = SpriteLoader.load(archive, "options_radio_buttons,0", "", -1685914448);
                else if((flags & RadioOption.TERTIARY.mask((byte) 50)) != 0) {
                    if(threshold <= 1816932183)
                        return;
                    OptionsWidgets.radioButtons = SpriteLoader.load(archive, "options_radio_buttons,0", "", -2117460523);
                } else
                    OptionsWidgets.radioButtons = SpriteLoader.load(archive, "options_radio_buttons,0", "", -1500421335);
            }
            return;
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown wrapped with a tag naming this method.
            throw ErrorReporter.wrap(e, new StringBuilder().append("or.al(").append(')').toString());
        }
    }

    static final void resetClientState(int flag) {
        try {
            SessionCleaner.clear(client.session, 327180984);
            Scene.reset(1531496980);
            client.entityCache.clear(1513560792);
            client.graphicsCache.clear();
            client.objectCache.clear(-1267110262);
            client.modelCache.clear(-1287748450);
            // Runs after the caches are cleared, so the collector is requested once their entries
            // are dropped.
            System.gc();
            Audio.stop(0, 0, (byte) -24);
            Music.reset((byte) -35);
            client.sceneLoaded = false;
            Interfaces.reset(-1103271143);
            db.setGameState(10, (byte) 82);
            client.loadingStage = 0;
            client.resetView();
            Settings.instance(-1251008331).flush(-1907213508);
            Settings.instance(-1101729872).reset(355831671);
            return;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("or.hb(").append(')').toString());
        }
    }
    
    // Removes the element at index, shifting later elements down by one.
    public static Object removeAt(ObjectList list, int index, int guard) {
        try {
            // The list is checked before any index test.
            ListChecks.verify(list, (byte) -69);
            // A negative index skips to the RuntimeException at the end.
            if (index >= 0) {
                if (guard == 1516019759) {
                    throw new IllegalStateException();
                }
                if (index < list.size * 935110769) {
                    Object val = ObjectList.get(list, index, 1408382303);
                    // Shifting happens only when the removed element is not the last. For example,
                    // with size 5 and index 2, it copies 5-(1+2)=2 elements from index 3 down to
                    // index 2.
                    if (index < 935110769 * list.size - 1) {
                        if(guard == 1516019759)
                            throw new IllegalStateException();
                        ArrayUtil.copy(list, index + 1, list, index, 935110769 * list.size - (1 + index), 1632355958);
                    }
                    // The size drops by one after the shift, so the stale last slot falls outside
                    // the list.
                    list.setSize(935110769 * list.size - 1, (byte) -20);
                    return val;
                }
                if (guard == 1516019759) {
                    throw new IllegalStateException();
                }
            }
            // Reached for a negative index or one at or past the size.
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("or.av(").append(')').toString());
        }
    }
}
