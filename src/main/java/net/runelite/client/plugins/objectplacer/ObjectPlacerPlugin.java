/*
 * Turns the chat commands ::objplacer and ::oplace into an interactive tile picker for adding or
 * removing objects. The command arms the tool with an object id or a remove token, plus an object
 * type, a direction and a mode. While the tool is armed, each client tick finds the scene tile
 * under the mouse and stores its local and world point, and the overlay reads these through the
 * package-private getters. A left-click sends a ::placeobj command string for that tile through a
 * client script run on the client thread. The A and D keys switch between add and remove, R
 * rotates, and a right-click or Escape resets everything.
 */
package net.runelite.client.plugins.objectplacer;

import java.awt.Polygon;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Constants;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.CommandExecuted;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.chat.ChatMessageManager;
import net.runelite.client.chat.QueuedMessage;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.KeyListener;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Object Placer",
        description = "Owner tool for placing/removing objects by hovering a tile and clicking.",
        tags = {"ghostpk", "admin", "object", "placer", "map"}
)
public class ObjectPlacerPlugin extends Plugin implements KeyListener
{
    private static final String COMMAND_OBJPLACER = "objplacer";
    private static final String COMMAND_OPLACE = "oplace";
    private static final String DEFAULT_MODE = "save";
    // Sent in place of an object id in remove mode; typing "-1" as the first argument also selects
    // remove mode.
    private static final int REMOVE_OBJECT_ID = -1;

    @Inject
    private Client client;

    @Inject
    private ClientThread clientThread;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private ObjectPlacerOverlay overlay;

    @Inject
    private MouseManager mouseManager;

    @Inject
    private KeyManager keyManager;

    @Inject
    private ChatMessageManager chatMessageManager;

    private boolean active;
    private int objectId;
    // Type 10 is the default, restored by reset and used when the command omits the type.
    private int objectType = 10;
    private int direction;
    private String mode = DEFAULT_MODE;
    private boolean removeMode;
    // The hovered points are written on client ticks and read by the overlay and the click
    // handler.
    private LocalPoint hoveredLocalPoint;
    private WorldPoint hoveredWorldPoint;

    private final MouseAdapter mouseListener = new MouseAdapter()
    {
        @Override
        public MouseEvent mousePressed(MouseEvent mouseEvent)
        {
            if (!active)
            {
                return mouseEvent;
            }

            // Only left (BUTTON1) and right (BUTTON3) presses are handled and consumed, which
            // keeps them from reaching the game; other buttons pass through.
            if (mouseEvent.getButton() == MouseEvent.BUTTON1)
            {
                placeHoveredObject();
                mouseEvent.consume();
            }
            else if (mouseEvent.getButton() == MouseEvent.BUTTON3)
            {
                cancelPlacement("Object placement cancelled.");
                mouseEvent.consume();
            }

            return mouseEvent;
        }
    };

    @Override
    protected void startUp()
    {
        overlayManager.add(overlay);
        mouseManager.registerMouseListener(mouseListener);
        keyManager.registerKeyListener(this);
    }

    @Override
    protected void shutDown()
    {
        keyManager.unregisterKeyListener(this);
        mouseManager.unregisterMouseListener(mouseListener);
        overlayManager.remove(overlay);
        // Resetting means the tool starts disarmed when the plugin is enabled again.
        reset();
    }

    @Subscribe
    public void onCommandExecuted(CommandExecuted commandExecuted)
    {
        // The command name is lowercased, so ::OPLACE also matches.
        String command = commandExecuted.getCommand().toLowerCase();
        if (!command.equals(COMMAND_OBJPLACER) && !command.equals(COMMAND_OPLACE))
        {
            return;
        }

        String[] args = commandExecuted.getArguments();
        if (args.length < 1)
        {
            sendUsage();
            return;
        }

        try
        {
            // The remove token is checked first so a word like "remove" is never passed to
            // parseInt.
            removeMode = isRemoveToken(args[0]);
            objectId = removeMode ? REMOVE_OBJECT_ID : Integer.parseInt(args[0]);
            objectType = args.length > 1 ? Integer.parseInt(args[1]) : 10;
            // The third argument counts as a direction only if it parses as an integer; otherwise
            // it is read as the mode. "oplace 1234 10 fake" gives direction 0 and mode fake, while
            // "oplace 1234 10 5 real" gives direction 1 and mode real.
            boolean hasDirection = args.length > 2 && isInteger(args[2]);
            // Masking with 3 keeps the direction in 0 to 3: 5 becomes 1 and -1 becomes 3.
            direction = hasDirection ? Integer.parseInt(args[2]) & 3 : 0;
            // The mode comes from the argument after the optional direction; unknown words become
            // "save" and any later arguments are ignored.
            mode = args.length > 2 + (hasDirection ? 1 : 0)
                    ? normalizeMode(args[2 + (hasDirection ? 1 : 0)])
                    : DEFAULT_MODE;
            active = true;
            sendConsoleMessage("Object placer active: " + actionName()
                    + ", id=" + objectId
                    + ", type=" + objectType
                    + ", direction=" + direction
                    + ", mode=" + mode
                    + ". Hover a tile, A add, D remove, R rotate, left-click applies, right-click/Esc cancels.");
        }
        catch (NumberFormatException ex)
        {
            sendConsoleMessage("Invalid object placer arguments.");
            sendUsage();
        }
    }

    @Subscribe
    public void onClientTick(ClientTick tick)
    {
        // Clearing while disarmed or logged out makes the overlay draw nothing.
        if (!active || client.getLocalPlayer() == null)
        {
            hoveredLocalPoint = null;
            hoveredWorldPoint = null;
            return;
        }

        updateHoveredTile();
    }

    private void updateHoveredTile()
    {
        Point mouse = client.getMouseCanvasPosition();
        if (mouse == null)
        {
            hoveredLocalPoint = null;
            hoveredWorldPoint = null;
            return;
        }

        // Scans all SCENE_SIZE by SCENE_SIZE tiles every tick, and the first tile whose projected
        // polygon contains the mouse wins, checked in order of sceneX and then sceneY.
        for (int sceneX = 0; sceneX < Constants.SCENE_SIZE; sceneX++)
        {
            for (int sceneY = 0; sceneY < Constants.SCENE_SIZE; sceneY++)
            {
                LocalPoint local = LocalPoint.fromScene(sceneX, sceneY, client.getTopLevelWorldView());
                Polygon poly = Perspective.getCanvasTilePoly(client, local);
                if (poly != null && poly.contains(mouse.getX(), mouse.getY()))
                {
                    hoveredLocalPoint = local;
                    // The world point comes from the same scene coordinates on the client's
                    // current plane.
                    hoveredWorldPoint = WorldPoint.fromScene(client, sceneX, sceneY, client.getPlane());
                    return;
                }
            }
        }

        hoveredLocalPoint = null;
        hoveredWorldPoint = null;
    }

    private void placeHoveredObject()
    {
        // A click with no hovered tile sends nothing and only reports the problem.
        if (hoveredWorldPoint == null)
        {
            sendConsoleMessage("Hover a valid tile before applying the object action.");
            return;
        }

        WorldPoint world = hoveredWorldPoint;
        // For example, "::placeobj 1234 3200 3200 0 10 1 save"; in remove mode the id is -1.
        String command = "::placeobj " + (removeMode ? REMOVE_OBJECT_ID : objectId)
                + " " + world.getX()
                + " " + world.getY()
                + " " + world.getPlane()
                + " " + objectType
                + " " + direction
                + " " + mode;

        // runScript must run on the client thread, so the call is queued there; the confirmation
        // below is queued at once rather than after the script runs.
        clientThread.invoke(() -> client.runScript(5517, command, 0, -1, 0, -1));
        sendConsoleMessage((removeMode ? "Removed object" : "Placed object " + objectId)
                + " at " + world.getX() + ", " + world.getY() + ", " + world.getPlane()
                + " direction=" + direction
                + " mode=" + mode + ".");
    }

    // Accepts "preview" as an alias for fake and "runtime" for real, matching case-insensitively;
    // anything else, including "save", maps to save.
    private String normalizeMode(String rawMode)
    {
        String normalized = rawMode.toLowerCase();
        if (normalized.equals("fake") || normalized.equals("preview"))
        {
            return "fake";
        }
        if (normalized.equals("real") || normalized.equals("runtime"))
        {
            return "real";
        }
        return DEFAULT_MODE;
    }

    private void cancelPlacement(String message)
    {
        reset();
        sendConsoleMessage(message);
    }

    private void reset()
    {
        active = false;
        objectId = 0;
        objectType = 10;
        direction = 0;
        mode = DEFAULT_MODE;
        removeMode = false;
        hoveredLocalPoint = null;
        hoveredWorldPoint = null;
    }

    private void sendUsage()
    {
        sendConsoleMessage("Usage: ::objplacer <object-id> [type] [direction] [fake|real|save]");
        sendConsoleMessage("Remove: ::objplacer remove [type] [direction] [fake|real|save]");
    }

    // Matched case-insensitively.
    private static boolean isRemoveToken(String token)
    {
        String normalized = token.toLowerCase();
        return normalized.equals("remove")
                || normalized.equals("delete")
                || normalized.equals("del")
                || normalized.equals("-1");
    }

    // Used only to decide whether the third command argument is a direction or a mode.
    private static boolean isInteger(String value)
    {
        try
        {
            Integer.parseInt(value);
            return true;
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }

    private String actionName()
    {
        return removeMode ? "remove" : "add";
    }

    private void sendConsoleMessage(String message)
    {
        chatMessageManager.queue(QueuedMessage.builder()
                .type(ChatMessageType.CONSOLE)
                .value(message)
                .build());
    }

    boolean isActive()
    {
        return active;
    }

    int getObjectId()
    {
        return objectId;
    }

    int getObjectType()
    {
        return objectType;
    }

    int getDirection()
    {
        return direction;
    }

    String getMode()
    {
        return mode;
    }

    boolean isRemoveMode()
    {
        return removeMode;
    }

    LocalPoint getHoveredLocalPoint()
    {
        return hoveredLocalPoint;
    }

    WorldPoint getHoveredWorldPoint()
    {
        return hoveredWorldPoint;
    }

    @Override
    public void keyTyped(KeyEvent keyEvent)
    {
    }

    @Override
    public void keyPressed(KeyEvent keyEvent)
    {
        // Keys already consumed elsewhere are skipped, and handled keys are consumed so they do
        // not reach the game.
        if (!active || keyEvent.isConsumed())
        {
            return;
        }

        if (keyEvent.getKeyCode() == KeyEvent.VK_R)
        {
            // Cycles 0, 1, 2, 3 and back to 0.
            direction = (direction + 1) & 3;
            sendConsoleMessage("Object rotation: " + direction);
            keyEvent.consume();
        }
        else if (keyEvent.getKeyCode() == KeyEvent.VK_A)
        {
            removeMode = false;
            sendConsoleMessage("Object placer action: add.");
            keyEvent.consume();
        }
        else if (keyEvent.getKeyCode() == KeyEvent.VK_D)
        {
            removeMode = true;
            sendConsoleMessage("Object placer action: remove.");
            keyEvent.consume();
        }
        else if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Escape clears every setting, including the object id, so a new command is needed to
            // arm the tool again.
            cancelPlacement("Object placement cancelled.");
            keyEvent.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent keyEvent)
    {
    }
}
