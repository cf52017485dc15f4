/*
 * Spawns particle effects around players whose cape item ID is in a fixed set, working in
 * scene-local coordinates. emit walks either the local player or every player, and emitFor finds a
 * horizontal band of each caped model's vertices, keeps the outer ones, rotates them by the
 * player's facing and adds jittered particles to the shared particles list. tickParticles ages
 * that list and drops finished particles. hemPoints and markerPoints repeat the band and rotation
 * maths to return raw point arrays, while wearsCape, colourFor and capedPlayers answer per-player
 * questions. The injected overlay is added on startUp and removed on shutDown, and the list is
 * cleared on shutdown, loading and world hopping.
 */
package net.runelite.client.plugins.capeparticles;

import com.google.inject.Provides;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Model;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.PlayerComposition;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.kit.KitType;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginDescriptor(name = "Cape Particles", description = "Particle effects on master and max capes", tags = {"cape", "particles", "cosmetic", "primal"}, enabledByDefault = true)
public class CapeParticlesPlugin extends Plugin {
   private static final Logger log = LoggerFactory.getLogger(CapeParticlesPlugin.class);
   // Cape item IDs filled by the static block: the 23 even IDs from 30230 to 30274 plus 13 listed
   // IDs. emitFor and hemPoints act only on players whose cape ID is in this set.
   private static final Set<Integer> CAPE_IDS = new HashSet<>();
   // Maps 24 of those cape IDs to a 24-bit RGB colour; any ID without an entry uses the configured
   // fallback colour.
   private static final Map<Integer, Integer> CAPE_COLOURS;
   @Inject
   private Client client;
   @Inject
   private OverlayManager overlayManager;
   @Inject
   private CapeParticlesOverlay overlay;
   @Inject
   private CapeParticlesConfig config;
   // Live particles, added by emitFor and aged by tickParticles. getParticles hands out this same
   // list, so every holder sees and shares its changes.
   private final List<CapeParticle> particles = new ArrayList<>();
   // Remembers per cape ID whether wearsCape accepted it, so the item-definition name lookup runs
   // at most once per ID.
   private final Map<Integer, Boolean> capeNameCache = new HashMap<>();

   // Guice provider that makes the config interface injectable as the config field.
   @Provides
   CapeParticlesConfig provideConfig(ConfigManager configManager) {
      return configManager.getConfig(CapeParticlesConfig.class);
   }

   protected void startUp() {
      this.overlayManager.add(this.overlay);
   }

   protected void shutDown() {
      this.overlayManager.remove(this.overlay);
      // Drops live particles so none linger if the plugin is enabled again.
      this.particles.clear();
   }

   @Subscribe
   public void onGameStateChanged(GameStateChanged event) {
      // Particle positions are scene-local coordinates, so they are discarded when the scene
      // reloads or the world changes.
      if (event.getGameState() == GameState.LOADING || event.getGameState() == GameState.HOPPING) {
         this.particles.clear();
      }

   }

   // Returns the live list itself, not a copy.
   List<CapeParticle> getParticles() {
      return this.particles;
   }

   // Advances every particle by dt and removes each one whose tick returns false, in a single
   // pass.
   void tickParticles(float dt) {
      this.particles.removeIf((p) -> {
         return !p.tick(dt);
      });
   }

   // Adds one frame of particles for the local player only, or for every non-null player when
   // showOtherPlayers is on; nothing happens while there is no local player. Any exception is
   // logged at debug and ends the call, so particles already added for earlier players in the same
   // frame stay in the list.
   void emit() {
      Player local = this.client.getLocalPlayer();
      if (local == null) {
         return;
      }
      try {
         if (!this.config.showOtherPlayers()) {
            this.emitFor(local);
            return;
         }
         Player[] players = this.client.getPlayers();
         int playerCount = players.length;

         for(int index = 0; index < playerCount; ++index) {
            Player p = players[index];
            if (p != null) {
               this.emitFor(p);
            }
         }
      } catch (Exception e) {
         log.debug("cape particle emit skipped this frame", e);
      }
   }

   // Returns the outer vertices of the cape band as [x, y, height] triples, using the same band
   // and radius cut as emitFor. Returns null for a missing composition, a cape ID outside
   // CAPE_IDS, a missing model or location, an out-of-scene location, missing vertex arrays, zero
   // vertices, or fewer than three points.
   float[][] hemPoints(Player player) {
      PlayerComposition composition = player.getPlayerComposition();
      if (composition == null) {
         return null;
      } else if (!CAPE_IDS.contains(composition.getEquipmentId(KitType.CAPE))) {
         return null;
      } else {
         Model model = player.getModel();
         LocalPoint location = player.getLocalLocation();
         if (model != null && location != null && location.isInScene()) {
            float[] vx = model.getVerticesX();
            float[] vy = model.getVerticesY();
            float[] vz = model.getVerticesZ();
            if (vx != null && vy != null && vz != null) {
               // Clamped to the shortest array so a vertex count larger than any array cannot
               // index past its end.
               int count = Math.min(model.getVerticesCount(), Math.min(vx.length, Math.min(vy.length, vz.length)));
               if (count <= 0) {
                  return null;
               } else {
                  float minY = Float.MAX_VALUE;
                  float maxY = -Float.MAX_VALUE;
                  float cx = 0.0F;
                  float cz = 0.0F;

                  float height;
                  for(int i = 0; i < count; ++i) {
                     if (vy[i] < minY) {
                        minY = vy[i];
                     }

                     if (vy[i] > maxY) {
                        maxY = vy[i];
                     }

                     cx += vx[i];
                     cz += vz[i];
                  }

                  // Mean X and Z of all vertices, the horizontal centre the radii are measured
                  // from.
                  cx /= count;
                  cz /= count;
                  height = maxY - minY;
                  // horizontal band of the model, measured down from the top
                  float centre = maxY - height * (this.config.bandCentre() / 100.0F);
                  // Example: height 200, bandCentre 30 and bandWidth 20 give centre = maxY - 60
                  // and halfBand 20, so the band spans maxY - 80 to maxY - 40. The floor of 1
                  // keeps a non-empty band when the model is flat or bandWidth is 0.
                  float halfBand = Math.max(1.0F, height * (this.config.bandWidth() / 200.0F));
                  float bandLow = centre - halfBand;
                  float bandHigh = centre + halfBand;
                  float maxRadius = 0.0F;

                  float dx;
                  float dz;
                  float r;
                  int i;
                  for(i = 0; i < count; ++i) {
                     if (!(vy[i] < bandLow) && !(vy[i] > bandHigh)) {
                        dx = vx[i] - cx;
                        dz = vz[i] - cz;
                        r = dx * dx + dz * dz;
                        if (r > maxRadius) {
                           maxRadius = r;
                        }
                     }
                  }

                  // keep only the outer vertices of the band (squared radii)
                  float bias = this.config.outerBias() / 100.0F;
                  // Squared distances are compared, so the bias is squared too: outerBias 80 gives
                  // 0.64 times the largest squared radius, keeping vertices at least 80% of the
                  // band's maximum horizontal distance from the centre.
                  float radiusCut = maxRadius * bias * bias;
                  // Sized for the case where every vertex passes, then trimmed to n.
                  float[][] out = new float[count][];
                  int n = 0;
                  // The orientation is masked into 0..2047 to index the sine and cosine tables,
                  // whose values are fixed-point with a 65536 scale; dividing by 65536 below turns
                  // the rotated sums back into model units.
                  int angle = player.getCurrentOrientation() & 2047;
                  int sin = Perspective.SINE[angle];
                  int cos = Perspective.COSINE[angle];

                  for(i = 0; i < count; ++i) {
                     if (!(vy[i] < bandLow) && !(vy[i] > bandHigh)) {
                        dx = vx[i] - cx;
                        dz = vz[i] - cz;
                        if (!(dx * dx + dz * dz < radiusCut)) {
                           // Rotates (x, z) by the facing angle as x' = z*sin + x*cos and y' =
                           // z*cos - x*sin, then adds the player's local X and Y; the model's Y is
                           // kept as the height.
                           out[n++] = new float[]{location.getX() + (vz[i] * sin + vx[i] * cos) / 65536.0F, location.getY() + (vz[i] * cos - vx[i] * sin) / 65536.0F, vy[i]};
                        }
                     }
                  }

                  // Fewer than three points counts as no result.
                  if (n < 3) {
                     return null;
                  } else {
                     float[][] trimmed = new float[n][];
                     System.arraycopy(out, 0, trimmed, 0, n);
                     return trimmed;
                  }
               }
            } else {
               return null;
            }
         } else {
            return null;
         }
      }
   }

   // Collects one point per face that passes the marker test, taken from that face's first vertex
   // index, as [x, y, height, texture], rotated and offset like hemPoints. The list is created
   // only on the first match, so null covers both missing model data and no matching face. A
   // vertex shared by several matching faces appears once per face.
   List<float[]> markerPoints(Player player) {
      Model model = player.getModel();
      LocalPoint loc = player.getLocalLocation();
      if (model != null && loc != null && loc.isInScene()) {
         byte[] transparencies = model.getFaceTransparencies();
         byte[] priorities = model.getFaceRenderPriorities();
         short[] textures = model.getFaceTextures();
         int[] indices1 = model.getFaceIndices1();
         float[] vx = model.getVerticesX();
         float[] vy = model.getVerticesY();
         float[] vz = model.getVerticesZ();
         if (transparencies != null && priorities != null && textures != null && indices1 != null && vx != null && vy != null && vz != null) {
            // Clamped to the shortest face array so no face array is read past its end.
            int faceCount = Math.min(model.getFaceCount(), Math.min(transparencies.length, Math.min(priorities.length, Math.min(textures.length, indices1.length))));
            int angle = player.getCurrentOrientation() & 2047;
            int sin = Perspective.SINE[angle];
            int cos = Perspective.COSINE[angle];
            List<float[]> out = null;

            for(int i = 0; i < faceCount; ++i) {
               // marker faces: transparency -1, render priority -2, textured
               if (transparencies[i] == -1 && priorities[i] == -2 && textures[i] >= 0) {
                  int v = indices1[i];
                  // Skips face indices that fall outside the vertex arrays.
                  if (v >= 0 && v < vx.length) {
                     float x = vx[v];
                     float z = vz[v];
                     float rx = (z * sin + x * cos) / 65536.0F;
                     float rz = (z * cos - x * sin) / 65536.0F;
                     if (out == null) {
                        out = new ArrayList<>();
                     }

                     out.add(new float[]{loc.getX() + rx, loc.getY() + rz, vy[v], textures[i]});
                  }
               }
            }

            return out;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   // True when the cape ID is in CAPE_IDS or, failing that, when the lower-cased item name
   // contains one of three cape-name substrings. A missing composition or negative cape ID gives
   // false without touching the cache.
   boolean wearsCape(Player player) {
      PlayerComposition c = player.getPlayerComposition();
      if (c == null) {
         return false;
      } else {
         int capeId = c.getEquipmentId(KitType.CAPE);
         if (capeId < 0) {
            return false;
         } else {
            return this.capeNameCache.computeIfAbsent(capeId, (id) -> {
               if (CAPE_IDS.contains(id)) {
                  return true;
               } else {
                  try {
                     String n = this.client.getItemDefinition(id).getName().toLowerCase();
                     return n.contains("max cape") || n.contains("master cape") || n.contains("completionist cape");
                  } catch (Exception e) {
                     return false;
                  }
               }
            });
         }
      }
   }

   // Returns the 24-bit RGB colour emitFor would use for this player: the fallback colour with its
   // alpha byte masked off, or the CAPE_COLOURS entry when useCapeColour is on. A null composition
   // yields ID -1, which has no entry and so gets the fallback.
   int colourFor(Player player) {
      PlayerComposition c = player.getPlayerComposition();
      int capeId = c == null ? -1 : c.getEquipmentId(KitType.CAPE);
      if (!this.config.useCapeColour()) {
         return this.config.fallbackColour().getRGB() & 16777215;
      } else {
         return CAPE_COLOURS.getOrDefault(capeId, this.config.fallbackColour().getRGB() & 16777215);
      }
   }

   // Returns every non-null player when showOtherPlayers is on, otherwise just the local player if
   // one exists; no cape check is made here. A new list is built on each call.
   Iterable<Player> capedPlayers() {
      List<Player> list = new ArrayList<>();
      Player[] players;
      int playerCount;
      int index;
      Player p;
      if (this.config.showOtherPlayers()) {
         players = this.client.getPlayers();
         playerCount = players.length;

         for(index = 0; index < playerCount; ++index) {
            p = players[index];
            if (p != null) {
               list.add(p);
            }
         }
      } else if (this.client.getLocalPlayer() != null) {
         list.add(this.client.getLocalPlayer());
      }

      return list;
   }

   // Emits density particles at each of up to config.emitters points on the cape band of a player
   // whose cape ID is in CAPE_IDS. The band, centre and radius cut are computed exactly as in
   // hemPoints, so a change to one should be mirrored in the other.
   private void emitFor(Player player) {
      PlayerComposition composition = player.getPlayerComposition();
      if (composition != null) {
         int capeId = composition.getEquipmentId(KitType.CAPE);
         if (!CAPE_IDS.contains(capeId)) {
            return;
         }

         Model model = player.getModel();
         LocalPoint location = player.getLocalLocation();
         if (model != null && location != null && location.isInScene()) {
            float[] vx = model.getVerticesX();
            float[] vy = model.getVerticesY();
            float[] vz = model.getVerticesZ();
            if (vx == null || vy == null || vz == null) {
               return;
            }

            int count = Math.min(model.getVerticesCount(), Math.min(vx.length, Math.min(vy.length, vz.length)));
            if (count <= 0) {
               return;
            }

            float minY = Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            float cx = 0.0F;
            float cz = 0.0F;

            int i;
            for(i = 0; i < count; ++i) {
               if (vy[i] < minY) {
                  minY = vy[i];
               }

               if (vy[i] > maxY) {
                  maxY = vy[i];
               }

               cx += vx[i];
               cz += vz[i];
            }

            cx /= count;
            cz /= count;
            float height = maxY - minY;
            float centre = maxY - height * (this.config.bandCentre() / 100.0F);
            float halfBand = Math.max(1.0F, height * (this.config.bandWidth() / 200.0F));
            float bandLow = centre - halfBand;
            float bandHigh = centre + halfBand;
            float maxRadius = 0.0F;

            float dx;
            float dz;
            float r;
            for(i = 0; i < count; ++i) {
               if (!(vy[i] < bandLow) && !(vy[i] > bandHigh)) {
                  dx = vx[i] - cx;
                  dz = vz[i] - cz;
                  r = dx * dx + dz * dz;
                  if (r > maxRadius) {
                     maxRadius = r;
                  }
               }
            }

            float bias = this.config.outerBias() / 100.0F;
            float radiusCut = maxRadius * bias * bias;
            int colour;
            if (this.config.useCapeColour()) {
               // Colour is chosen the same way as in colourFor.
               colour = CAPE_COLOURS.getOrDefault(capeId, this.config.fallbackColour().getRGB() & 16777215);
            } else {
               colour = this.config.fallbackColour().getRGB() & 16777215;
            }

            int wanted = this.config.emitters();
            int density = this.config.density();
            int lifespan = this.config.lifespan();
            float size = this.config.size();
            // Negated and divided by 10: a rise setting of 5 gives a vertical drift of -0.5,
            // before each particle's extra jitter of up to 0.2 either way.
            float rise = -this.config.rise() / 10.0F;
            // Holds vertex indices that pass both the band and radius tests; sized to count so it
            // can hold every vertex.
            int[] candidates = new int[count];
            int candidateCount = 0;

            float baseX;
            float baseY;
            for(i = 0; i < count; ++i) {
               if (!(vy[i] < bandLow) && !(vy[i] > bandHigh)) {
                  dx = vx[i] - cx;
                  dz = vz[i] - cz;
                  if (!(dx * dx + dz * dz < radiusCut)) {
                     candidates[candidateCount++] = i;
                  }
               }
            }

            // no outer vertices: fall back to the whole band
            if (candidateCount == 0) {
               for(i = 0; i < count; ++i) {
                  if (vy[i] >= bandLow && vy[i] <= bandHigh) {
                     candidates[candidateCount++] = i;
                  }
               }
            }

            // Reached only if no vertex lies in the band at all.
            if (candidateCount == 0) {
               return;
            }

            // Never more emitters than candidates, so no candidate is picked twice.
            int emitters = Math.min(wanted, candidateCount);
            int angle = player.getCurrentOrientation() & 2047;
            int sin = Perspective.SINE[angle];
            int cos = Perspective.COSINE[angle];

            // spread emitters evenly over the candidates
            for(int e = 0; e < emitters; ++e) {
               // Picks position e*candidateCount/emitters, truncated: 10 candidates and 4 emitters
               // pick positions 0, 2, 5 and 7. The long cast keeps the product from overflowing an
               // int.
               i = candidates[(int)((long)e * candidateCount / emitters)];
               baseX = location.getX() + (vz[i] * sin + vx[i] * cos) / 65536.0F;
               baseY = location.getY() + (vz[i] * cos - vx[i] * sin) / 65536.0F;
               float baseH = vy[i];

               for(int p = 0; p < density; ++p) {
                  // Each particle starts up to 3 units either way from its vertex in X and Y, with
                  // a horizontal drift of up to 0.6 either way per axis.
                  float jitterX = (float)(Math.random() - 0.5) * 6.0F;
                  float jitterY = (float)(Math.random() - 0.5) * 6.0F;
                  float driftX = (float)(Math.random() - 0.5) * 1.2F;
                  float driftY = (float)(Math.random() - 0.5) * 1.2F;
                  float driftH = rise + (float)(Math.random() - 0.5) * 0.4F;
                  this.particles.add(new CapeParticle(baseX + jitterX, baseY + jitterY, baseH, driftX, driftY, driftH, lifespan, colour, size));
               }
            }

         }
      }
   }

   static {
      int id;
      // Even IDs only, from 30230 to 30274 inclusive: 23 IDs.
      for(id = 30230; id <= 30274; id += 2) {
         CAPE_IDS.add(id);
      }

      int[] maxCapes = new int[]{13280, 13329, 13331, 13333, 13335, 13337, 20760, 21284, 21776, 21780, 21784, 21898, 28902};
      int maxCapeCount = maxCapes.length;

      for(int index = 0; index < maxCapeCount; ++index) {
         id = maxCapes[index];
         CAPE_IDS.add(id);
      }

      // Colours are packed as 0xRRGGBB integers with no alpha byte.
      CAPE_COLOURS = new HashMap<>();
      CAPE_COLOURS.put(30232, 10170159);
      CAPE_COLOURS.put(30240, 4157365);
      CAPE_COLOURS.put(30270, 3116879);
      CAPE_COLOURS.put(30252, 12597547);
      CAPE_COLOURS.put(30262, 5214015);
      CAPE_COLOURS.put(30260, 15257706);
      CAPE_COLOURS.put(30256, 5220568);
      CAPE_COLOURS.put(30236, 9133992);
      CAPE_COLOURS.put(30274, 7049023);
      CAPE_COLOURS.put(30248, 5209951);
      CAPE_COLOURS.put(30246, 6262696);
      CAPE_COLOURS.put(30244, 14188591);
      CAPE_COLOURS.put(30238, 11046751);
      CAPE_COLOURS.put(30268, 8355727);
      CAPE_COLOURS.put(30258, 6254479);
      CAPE_COLOURS.put(30250, 5220431);
      CAPE_COLOURS.put(30230, 4153256);
      CAPE_COLOURS.put(30272, 7294863);
      CAPE_COLOURS.put(30266, 9387871);
      CAPE_COLOURS.put(30242, 6268991);
      CAPE_COLOURS.put(30264, 14207082);
      CAPE_COLOURS.put(30254, 9414751);
      CAPE_COLOURS.put(30234, 11043935);
      CAPE_COLOURS.put(13280, 15254346);
   }
}
