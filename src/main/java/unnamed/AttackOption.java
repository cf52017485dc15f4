/*
 * Defines five fixed attack-option instances with numeric ids, plus two static helpers that do not
 * use those instances. openUrl hands a link to the desktop browser. buildLocalScene rebuilds a
 * scene buffer from per-plane tile flags in three passes: it first marks buffer flags row by row,
 * then clears the buffer and spawns a tile with randomly tinted colours for each qualifying
 * position, and finally collects a sprite for each tile whose object maps to a visible widget.
 * Runtime failures in the id getter and the scene builder are rethrown through
 * ErrorReporter.report with a short tag.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

import net.runelite.rs.api.RSAttackOption;

public class AttackOption
        implements Selectable, RSAttackOption {
    /**
     * The byte argument is not read; the result is the same as getId, the stored field multiplied
     * by 1823309479.
     */
    @Override
    public int getIdFromByte(byte b) {
        try {
            return this.id * 1823309479;
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "co.f(" + ')');
        }
    }

    @Override
    public int getId() {
        return this.id * 1823309479;
    }

    /**
     * A null url fails at the contains check before anything else runs.
     */
    public static void openUrl(
            String url,
            boolean shouldAddRefersTo,
            boolean closeWebView,
            int type
    ) {
        // account creation links are sent to the registration page
        if (url.contains("create_account_funnel")) {
            url = "https://stonebrook.example/register";
        }

        // Browsing happens only when the caller sets shouldAddRefersTo and the platform supports
        // the desktop BROWSE action; otherwise the call does nothing. A malformed URI or a browse
        // failure is swallowed, so the caller gets no signal either way.
        if (shouldAddRefersTo && Desktop.isDesktopSupported()
                && Desktop.getDesktop()
                .isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (Exception exception) {
                /* empty */
            }
        }
    }

    /**
     * The guard value 2096520199 makes the method stop at many checkpoints, either by returning or
     * by throwing IllegalStateException, which the catch then passes to ErrorReporter. Any other
     * value lets all three passes run.
     */
    static final void buildLocalScene(int plane, int guard) {
        try {
            // Every flag is zeroed before marking, so entries from an earlier build cannot survive
            // into this one.
            int[] flags = SceneBufferHolder.sceneBuffer.flags;
            for (int i = 0; i < flags.length; i++) {
                flags[i] = 0;
            }

            // Only the inner tiles with indices 1 to 102 are visited, so the outermost row and
            // column on each side are never marked.
            for (int x = 1; x < 103; x++) {
                if (guard == 2096520199) {
                    return;
                }

                // start offset of this row in the buffer
                int offset = 24628 + (103 - x) * 2048;
                // Each row starts at 24628 + (103 - x) * 2048, so a larger x lies earlier in the
                // buffer; x = 1 gives 24628 + 102 * 2048 = 233524, and each y step then advances
                // offset by 4.
                for (int y = 1; y < 103; y++) {
                    if (guard == 2096520199) {
                        throw new IllegalStateException();
                    }

                    // TileFlags is indexed as [plane][y][x]; a tile is marked only when neither
                    // bit 8 nor bit 16 (mask 24) is set.
                    if (0 == (TileFlags.flags[plane][y][x] & 24)) {
                        if (guard == 2096520199) {
                            throw new IllegalStateException();
                        }

                        SceneObjectHolder.objects.markFlags(flags, offset, 512, plane, y, x);
                    }

                    if (plane < 3) {
                        if (guard == 2096520199) {
                            return;
                        }

                        // A tile on the plane above with bit 8 set is marked into the same offset,
                        // so two planes can contribute to one position. Plane 3 has no plane above
                        // it, hence the plane < 3 test.
                        if ((TileFlags.flags[plane + 1][y][x] & 8) != 0) {
                            if (guard == 2096520199) {
                                throw new IllegalStateException();
                            }

                            SceneObjectHolder.objects.markFlags(flags, offset, 512, plane + 1, y, x);
                        }
                    }

                    offset += 4;
                }
            }

            // Each channel is 238 plus a random 0 to 19 minus 10, giving 228 to 247. Shifts bind
            // looser than addition, so the whole sum moves into bits 16, 8 and 0, while tileColor2
            // fills only bit 16 and up.
            int tileColor1 = (238 + (int) (Math.random() * 20.0) - 10 << 16) + (238 + (int) (Math.random() * 20.0) - 10 << 8) + (238 + (int) (Math.random() * 20.0) - 10);
            int tileColor2 = 238 + (int) (Math.random() * 20.0) - 10 << 16;

            SceneBufferHolder.sceneBuffer.clear();

            for (int x = 1; x < 103; x++) {
                if (guard == 2096520199) {
                    throw new IllegalStateException();
                }

                for (int y = 1; y < 103; y++) {
                    if (guard == 2096520199) {
                        return;
                    }

                    // Spawning uses the same mask-24 and bit-8 tests as the marking pass, so the
                    // same tiles and planes qualify in both passes.
                    if (0 == (TileFlags.flags[plane][y][x] & 24)) {
                        io.spawnTile(plane, y, x, tileColor1, tileColor2, -574378563);
                    }

                    if (plane < 3 && (TileFlags.flags[plane + 1][y][x] & 8) != 0) {
                        if (guard == 2096520199) {
                            throw new IllegalStateException();
                        }

                        io.spawnTile(plane + 1, y, x, tileColor1, tileColor2, -130787565);
                    }
                }
            }

            // The count restarts at zero, and entries past the new count in sprites, tilesX and
            // tilesY are left as they were.
            client.sceneCount = 0;

            // Unlike the two passes above, this pass covers the full 104 by 104 grid including the
            // border.
            for (int x = 0; x < 104; x++) {
                if (guard == 2096520199) {
                    return;
                }

                for (int y = 0; y < 104; y++) {
                    if (guard == 2096520199) {
                        throw new IllegalStateException();
                    }

                    long tileData = SceneObjectHolder.objects.getTileData(WorldConfig.worldKey * 1817318801, x, y);
                    // A zero tile value means no object, so the tile is skipped.
                    if (0L != tileData) {
                        int objectId = ItemUtil
                                .unpackId(tileData);
                        int spriteId = ObjectDefinitionLoader
                                .load(
                                        objectId, (short) -25660
                                ).id * 1355152461;
                        // A negative sprite id skips the tile. An invisible widget skips it too,
                        // except under the guard value, which returns instead.
                        if (spriteId >= 0) {
                            if (guard == 2096520199) {
                                throw new IllegalStateException();
                            }

                            Widget widget = WidgetCache
                                    .getWidget(spriteId, 1400820827);
                            if (!widget.visible) {
                                if (guard == 2096520199) {
                                    return;
                                }
                                continue;
                            }

                            // sprites, tilesX and tilesY are parallel arrays written at the same
                            // index, and the counter is advanced only after all three are set.
                            client.sprites[client.sceneCount * -1092997549] = WidgetCache
                                    .getWidget(spriteId, -2054560522)
                                    .getSprite(false, -1625143734);
                            client.tilesX[client.sceneCount * -1092997549] = x;
                            client.tilesY[client.sceneCount * -1092997549] = y;
                            client.sceneCount += 2011842011;
                        }
                    }
                }
            }

            // The refresh runs only after all three passes finish, so an early guard return skips
            // it.
            UiManager
                    .panel
                    .refresh(-2110652351);
        } catch (RuntimeException runtimeException) {
            throw ErrorReporter.report(runtimeException, "co.hc(" + ')');
        }
    }

    /**
     * The id is stored multiplied by 936659223, and both getters read it through a multiplication
     * by 1823309479.
     */
    AttackOption(int id) {
        this.id = id * 936659223;
    }

    /**
     * Each call builds a new array in the order THREE, FOUR, TWO, ONE, ZERO, so a caller can
     * change it without affecting later calls; valuesArray returns the same order.
     */
    static AttackOption[] valuesCopy() {
        return new AttackOption[]{THREE, FOUR, TWO, ONE, ZERO};
    }

    static AttackOption[] valuesArray() {
        return new AttackOption[]{THREE, FOUR, TWO, ONE, ZERO};
    }

    static final AttackOption TWO = new AttackOption(2);
    static final AttackOption ONE = new AttackOption(1);
    static final AttackOption ZERO = new AttackOption(0);
    static final AttackOption THREE = new AttackOption(3);
    static final AttackOption FOUR = new AttackOption(4);
    final int id;
    static int counter = 0;
    static final String worldType = "oldschool";
    public static final int sizeLimit = 85;
}
