/*
 * Declares lookups for operation strings by id, plus per-operation counts, ids and strings of
 * sub-operations.
 */
package net.runelite.api;

import javax.annotation.Nullable;

public interface EntityOps
{
    int MAX_OPS = 5;

    @Nullable
    String getOp(int opId);

    int getNumSubOps(int opId);

    int getSubID(int opId, int subOpId);

    @Nullable
    String getSubOp(int opId, int subOpId);
}
