/*
 * Draws a custom login panel over an animated background on a canvas, which the login screen cover
 * shows while the game is at the login screen or logging in, and turns the typed username and
 * password into a login attempt. Key and mouse listeners on the canvas edit two shared
 * StringBuilders and volatile flags, and the paint callback reads them; the builders are guarded
 * by synchronizing on the plugin. Game-state and client-tick events decide when the cover is
 * shown, hide it a few ticks after login, mute or raise title music, and later restore the game's
 * music volume. A login hands the credentials to the client on the client thread and sets the game
 * state to logging in. A later return to the login screen marks the attempt failed, so response
 * strings read by reflection are shown.
 */
package net.runelite.client.plugins.secondagelogin;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.LoginScreenCover;
import net.runelite.client.util.ImageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hidden from the plugin list and declared to conflict with the plugin named Login Screen.
 */
@PluginDescriptor(name = "Second Age Login", description = "The Second Age login screen", hidden = true, conflicts = "Login Screen")
public class SecondAgeLoginPlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(SecondAgeLoginPlugin.class);

	/**
	 * Settings kept under this group: music and remember are stored as "true" or "false", and the
	 * username is kept only while remember is on.
	 */
	private static final String CONFIG_GROUP = "secondagelogin";
	private static final String CONFIG_REMEMBER = "remember";
	private static final String CONFIG_USERNAME = "username";
	private static final String CONFIG_MUSIC = "music";
	private static final int MUSIC_MARGIN = 8;
	/**
	 * Used as the full title volume and as the scale when the game's music option is turned back
	 * into a volume.
	 */
	private static final int MAX_MUSIC_VOLUME = 255;
	private static final int OPTION_MUSIC_VARP = 168;
	/**
	 * Caps enforced by type(), for both typed and pasted text.
	 */
	private static final int MAX_USERNAME = 32;
	private static final int MAX_PASSWORD = 20;

	/**
	 * Panel size; every position below is an offset inside the panel, which paint() centres on the
	 * canvas each frame.
	 */
	private static final int PANEL_W = 317, PANEL_H = 351;
	private static final int FIELD_X = 36;
	private static final int WELCOME_Y = 34, BAR_Y = 64;
	private static final int USERNAME_LABEL_Y = 76, USERNAME_FIELD_Y = 97;
	private static final int PASSWORD_LABEL_Y = 136, PASSWORD_FIELD_Y = 157;
	private static final int REMEMBER_Y = 198;
	private static final int MESSAGE_Y = 226;
	private static final int BUTTON_Y = 246;

	private static final String LOGIN_CLASS = "ak";
	private static final String[] RESPONSE_FIELDS = {"ct", "cc", "cl"};

	private static final Color TEXT = new Color(0xe8e0c8);
	private static final Color MESSAGE = Color.WHITE;

	@Inject
	private Client client;
	@Inject
	private ClientThread clientThread;
	@Inject
	private ConfigManager configManager;
	@Inject
	private LoginScreenCover loginScreenCover;

	private final BackgroundVideo video = new BackgroundVideo();
	private LoginCanvas canvas;

	/**
	 * Lets a LOADING or LOGGED_IN state keep the canvas up after logging in, until the hide
	 * countdown ends.
	 */
	private volatile boolean coverShown;

	// Ticks left before the cover is removed after logging in
	private int hideCoverIn = -1;
	/**
	 * A value of -1 for hideCoverIn means no countdown is running.
	 */
	private static final int COVER_HIDE_DELAY = 3; // ticks

	private BufferedImage bg, welcome, bar;
	private BufferedImage usernameLabel, passwordLabel, fieldSelected, fieldDeselected;
	private BufferedImage checked, unchecked, rememberLabel;
	private BufferedImage loginButton, loginButtonHover;
	private BufferedImage musicOn, musicOff;
	private volatile boolean music = true;
	/**
	 * Set whenever this plugin changes the volume on the title screen, so restoreGameMusic() knows
	 * the game setting must be put back.
	 */
	private boolean titleMuted;
	private int restoreMusicIn = -1;

	/**
	 * Written by input listeners and read by painting, so every access is made under
	 * synchronized(this).
	 */
	private final StringBuilder username = new StringBuilder();
	private final StringBuilder password = new StringBuilder();
	private volatile boolean passwordFocused;
	private volatile boolean remember;
	private volatile boolean hoverButton;
	/**
	 * A local message takes priority over the connecting line and the response strings in
	 * messages().
	 */
	private volatile String localMessage;
	private volatile boolean triedLogin;
	private volatile boolean loginFailed;
	/**
	 * Null when the lookup failed; then only local and connecting messages can appear.
	 */
	private Field[] responseFields;

	/**
	 * Recomputed on every paint; hit tests use the values from the last frame drawn.
	 */
	private volatile int panelX, panelY;

	@Override
	protected void startUp()
	{
		bg = load("bg.png");
		welcome = load("welcome.png");
		bar = load("bar.png");
		usernameLabel = load("username.png");
		passwordLabel = load("password.png");
		fieldSelected = load("selected.png");
		fieldDeselected = load("deselected.png");
		checked = load("checked.png");
		unchecked = load("unchecked.png");
		rememberLabel = load("remember.png");
		loginButton = load("login.png");
		loginButtonHover = load("loginhover.png");
		musicOn = load("music_on.png");
		musicOff = load("music_off.png");

		// Music is on unless the stored value is exactly "false", so an unset key means on;
		// remember is off when unset, because parseBoolean(null) is false.
		music = !"false".equals(configManager.getConfiguration(CONFIG_GROUP, CONFIG_MUSIC));
		remember = Boolean.parseBoolean(configManager.getConfiguration(CONFIG_GROUP, CONFIG_REMEMBER));
		String saved = configManager.getConfiguration(CONFIG_GROUP, CONFIG_USERNAME);
		synchronized (this)
		{
			username.setLength(0);
			password.setLength(0);
			// A saved username is restored only with remember on, and focus then starts in the
			// password field.
			if (remember && saved != null)
			{
				username.append(saved);
			}
			passwordFocused = username.length() > 0;
		}

		// Resolved before the canvas starts, because painting reads these fields through
		// messages().
		responseFields = findResponseFields();
		video.start();

		canvas = new LoginCanvas(this::paint);
		canvas.addKeyListener(keys);
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		canvas.start();

		// Runs on the client thread and sets the initial cover and music state, since the plugin
		// may start while the login screen is already up and no state change arrives.
		clientThread.invokeLater(() ->
		{
			updateCover(client.getGameState());
			if (client.getGameState() == GameState.LOGIN_SCREEN)
			{
				applyTitleMusic();
			}
		});
	}

	@Override
	protected void shutDown()
	{
		loginScreenCover.show(null);
		canvas.stop();
		video.stop();
	}

	/**
	 * Login screen and logging in show the cover. LOGGED_IN while it is shown starts a countdown
	 * instead of hiding it. LOADING while shown changes nothing. Any other state hides it and
	 * cancels the countdown. So LOGGING_IN, then LOADING, then LOGGED_IN keeps the cover through
	 * loading and removes it three ticks after login.
	 */
	private void updateCover(GameState state)
	{
		if (state == GameState.LOGIN_SCREEN || state == GameState.LOGGING_IN)
		{
			hideCoverIn = -1;
			showCover(true);
		}
		else if (state == GameState.LOGGED_IN && coverShown)
		{
			hideCoverIn = COVER_HIDE_DELAY;
		}
		else if (state != GameState.LOADING || !coverShown)
		{
			hideCoverIn = -1;
			showCover(false);
		}
	}

	private void showCover(boolean show)
	{
		coverShown = show;
		loginScreenCover.show(show ? canvas : null);
	}

	@Subscribe
	public void onClientTick(ClientTick event)
	{
		// Decrement, then act at zero: from 3 it goes 2, 1, 0 and hides on the third tick; -1 is
		// skipped.
		if (hideCoverIn > 0 && --hideCoverIn == 0)
		{
			hideCoverIn = -1;
			showCover(false);
		}
		if (restoreMusicIn > 0 && --restoreMusicIn == 0)
		{
			restoreMusicIn = -1;
			restoreGameMusic();
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		updateCover(event.getGameState());
		// Reaching the login screen after an attempt means the attempt did not log in, which lets
		// messages() read the response strings.
		if (event.getGameState() == GameState.LOGIN_SCREEN && triedLogin)
		{
			loginFailed = true;
		}

		if (event.getGameState() == GameState.LOGIN_SCREEN)
		{
			applyTitleMusic();
		}
		else if (event.getGameState() == GameState.LOGGED_IN && titleMuted)
		{
			// The game volume is put back only if this plugin changed it, after a 50-tick delay
			// counted in onClientTick.
			restoreMusicIn = 50;
		}

		// After a successful login the password and message state are reset. Focus goes to the
		// password field, because the username stays filled in for the next visit.
		if (event.getGameState() == GameState.LOGGED_IN)
		{
			synchronized (this)
			{
				password.setLength(0);
			}
			triedLogin = false;
			loginFailed = false;
			localMessage = null;
			passwordFocused = true;
		}
	}

	private static BufferedImage load(String name)
	{
		return ImageUtil.loadImageResource(SecondAgeLoginPlugin.class, name);
	}

	/**
	 * Input and the caret are active only at the login screen, so keys and clicks do nothing while
	 * logging in or in game.
	 */
	private boolean typing()
	{
		return client.getGameState() == GameState.LOGIN_SCREEN;
	}

	/**
	 * Centres the panel; for example, a 765 by 503 canvas gives panelX = (765 - 317) / 2 = 224 and
	 * panelY = (503 - 351) / 2 = 76. Rendering hints, font and colour are saved first and put back
	 * afterwards, and an unset hint is replaced with a default value.
	 */
	private void paint(Graphics2D g)
	{
		int width = canvas.getWidth(), height = canvas.getHeight();
		panelX = (width - PANEL_W) / 2;
		panelY = (height - PANEL_H) / 2;

		Object interpolation = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
		Object antialias = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		Font font = g.getFont();
		Color color = g.getColor();

		drawBackground(g, width, height);
		drawPanel(g);
		drawMusicButton(g, width, height);

		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			interpolation != null ? interpolation : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
			antialias != null ? antialias : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
		g.setFont(font);
		g.setColor(color);
	}

	private void drawBackground(Graphics2D g, int width, int height)
	{
		// Falls back to a blank fill when the video draws no frame.
		if (!video.draw(g, width, height, canvas.frameTime()))
		{
			BackgroundVideo.drawBlank(g, width, height);
		}
	}

	private void drawPanel(Graphics2D g)
	{
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

		draw(g, bg, 0, 0);
		drawCentered(g, welcome, WELCOME_Y);
		drawCentered(g, bar, BAR_Y);

		String user, pass;
		// Copies under the lock; the password is shown as one asterisk per character, so only its
		// length reaches the screen.
		synchronized (this)
		{
			user = username.toString();
			pass = "*".repeat(password.length());
		}
		// Blinks every 500 ms: at 1250 ms, 1250 / 500 = 2 is even, so the caret shows; at 1700 ms,
		// 3 is odd, so it is hidden.
		boolean caretOn = System.currentTimeMillis() / 500 % 2 == 0 && typing();

		draw(g, usernameLabel, FIELD_X, USERNAME_LABEL_Y);
		drawField(g, USERNAME_FIELD_Y, user, !passwordFocused, caretOn);
		draw(g, passwordLabel, FIELD_X, PASSWORD_LABEL_Y);
		drawField(g, PASSWORD_FIELD_Y, pass, passwordFocused, caretOn);
		draw(g, remember ? checked : unchecked, FIELD_X + 2, REMEMBER_Y + 2);
		draw(g, rememberLabel, FIELD_X + 22, REMEMBER_Y);
		drawMessages(g);
		drawCentered(g, hoverButton ? loginButtonHover : loginButton, BUTTON_Y);
	}

	/**
	 * Bottom-right corner, inset by the margin. The size of musicOn is used for both images, so
	 * the clickable area stays the same when the button is toggled. For an image 24 pixels square
	 * on a 765 by 503 canvas, this gives x = 733 and y = 471.
	 */
	private Rectangle musicArea(int width, int height)
	{
		return new Rectangle(width - musicOn.getWidth() - MUSIC_MARGIN,
			height - musicOn.getHeight() - MUSIC_MARGIN,
			musicOn.getWidth(), musicOn.getHeight());
	}

	private void drawMusicButton(Graphics2D g, int width, int height)
	{
		Rectangle r = musicArea(width, height);
		g.drawImage(music ? musicOn : musicOff, r.x, r.y, null);
	}

	/**
	 * Called from the input listener; the volume change is queued onto the client thread.
	 */
	private void toggleMusic()
	{
		music = !music;
		configManager.setConfiguration(CONFIG_GROUP, CONFIG_MUSIC, String.valueOf(music));
		clientThread.invoke(this::applyTitleMusic);
	}

	/**
	 * Muting sets the volume to zero. Turning music on raises it to the maximum only if this plugin
	 * muted it or it is already zero; any other volume is left alone. Either change is recorded, so
	 * the game's setting is put back after login.
	 */
	private void applyTitleMusic()
	{
		if (!music)
		{
			client.setMusicVolume(0);
			titleMuted = true;
		}
		else if (titleMuted || client.getMusicVolume() == 0)
		{
			client.setMusicVolume(MAX_MUSIC_VOLUME);
			titleMuted = true;
		}
	}

	/**
	 * titleMuted is cleared even when the restore is skipped, so the next title visit leaves a
	 * nonzero volume alone. The option is clamped to 0..100 and scaled with integer maths: 50
	 * gives 50 * 255 / 100 = 127.
	 */
	private void restoreGameMusic()
	{
		titleMuted = false;
		if (client.getGameState() != GameState.LOGGED_IN)
		{
			return;
		}

		int option = Math.max(0, Math.min(100, client.getVarpValue(OPTION_MUSIC_VARP)));
		client.setMusicVolume(option * MAX_MUSIC_VOLUME / 100);
	}

	/**
	 * Drops leading characters until the text fits in the field width minus 24, so the newest
	 * characters stay visible. The caret is added after trimming. The baseline is centred using
	 * (height + ascent - descent) / 2.
	 */
	private void drawField(Graphics2D g, int y, String text, boolean focused, boolean caretOn)
	{
		draw(g, focused ? fieldSelected : fieldDeselected, FIELD_X, y);

		g.setFont(FontManager.getRunescapeBoldFont());
		FontMetrics metrics = g.getFontMetrics();
		int maxWidth = fieldSelected.getWidth() - 24;
		String shown = text;
		while (!shown.isEmpty() && metrics.stringWidth(shown) > maxWidth)
		{
			shown = shown.substring(1);
		}
		if (focused && caretOn)
		{
			shown = shown + "|";
		}

		int textX = panelX + FIELD_X + 10;
		int textY = panelY + y + (fieldSelected.getHeight() + metrics.getAscent() - metrics.getDescent()) / 2;
		shadowText(g, shown, textX, textY, TEXT);
	}

	/**
	 * A single line moves down 6 pixels, half the 12-pixel line step, so it sits centred where two
	 * lines would go.
	 */
	private void drawMessages(Graphics2D g)
	{
		List<String> lines = messages();
		if (lines.isEmpty())
		{
			return;
		}

		g.setFont(FontManager.getRunescapeSmallFont());
		FontMetrics metrics = g.getFontMetrics();
		int y = panelY + MESSAGE_Y + (lines.size() == 1 ? 6 : 0);
		for (String line : lines)
		{
			shadowText(g, line, panelX + (PANEL_W - metrics.stringWidth(line)) / 2, y, MESSAGE);
			y += 12;
		}
	}

	/**
	 * Priority order: a local message, then "Connecting to server..." while an attempt is pending,
	 * then, only after a failure, up to two non-blank response strings in field order.
	 */
	private List<String> messages()
	{
		List<String> lines = new ArrayList<>(2);
		String local = localMessage;
		if (local != null)
		{
			lines.add(local);
			return lines;
		}
		if (triedLogin && !loginFailed)
		{
			lines.add("Connecting to server...");
			return lines;
		}
		if (responseFields == null || !loginFailed)
		{
			return lines;
		}

		for (Field field : responseFields)
		{
			try
			{
				Object value = field.get(null);
				if (value instanceof String && !((String) value).isBlank() && lines.size() < 2)
				{
					lines.add((String) value);
				}
			}
			catch (IllegalAccessException ignored)
			{
			}
		}
		return lines;
	}

	private void draw(Graphics2D g, BufferedImage image, int x, int y)
	{
		g.drawImage(image, panelX + x, panelY + y, null);
	}

	private void drawCentered(Graphics2D g, BufferedImage image, int y)
	{
		g.drawImage(image, panelX + (PANEL_W - image.getWidth()) / 2, panelY + y, null);
	}

	/**
	 * Draws a black copy one pixel down and right, then the coloured text on top; the colour is
	 * left set, and paint() restores it.
	 */
	private static void shadowText(Graphics2D g, String text, int x, int y, Color color)
	{
		g.setColor(Color.BLACK);
		g.drawString(text, x + 1, y + 1);
		g.setColor(color);
		g.drawString(text, x, y);
	}

	/**
	 * Turns panel-relative coordinates into canvas coordinates, using the panel position from the
	 * last frame.
	 */
	private Rectangle area(int x, int y, int w, int h)
	{
		return new Rectangle(panelX + x, panelY + y, w, h);
	}

	private Rectangle buttonArea()
	{
		return area((PANEL_W - loginButton.getWidth()) / 2, BUTTON_Y, loginButton.getWidth(), loginButton.getHeight());
	}

	/**
	 * The username is trimmed and the password is not. An empty field sets a message and moves
	 * focus to that field. The flags are set before the client-thread task, so "Connecting to
	 * server..." appears at once, and response strings from an earlier attempt are blanked before
	 * the new one starts.
	 */
	private void login()
	{
		if (!typing())
		{
			return;
		}

		String user, pass;
		synchronized (this)
		{
			user = username.toString().trim();
			pass = password.toString();
		}

		if (user.isEmpty())
		{
			localMessage = "Please enter your username.";
			passwordFocused = false;
			return;
		}
		if (pass.isEmpty())
		{
			localMessage = "Please enter your password.";
			passwordFocused = true;
			return;
		}

		localMessage = null;
		loginFailed = false;
		triedLogin = true;
		saveRemembered(user);

		clientThread.invoke(() ->
		{
			client.setUsername(user);
			client.setPassword(pass);
			clearResponses();
			client.setGameState(GameState.LOGGING_IN);
		});
	}

	private void clearResponses()
	{
		if (responseFields == null)
		{
			return;
		}
		for (Field field : responseFields)
		{
			try
			{
				field.set(null, "");
			}
			catch (IllegalAccessException ignored)
			{
			}
		}
	}

	/**
	 * Saves the remember flag, and stores or removes the username to match it.
	 */
	private void saveRemembered(String user)
	{
		configManager.setConfiguration(CONFIG_GROUP, CONFIG_REMEMBER, String.valueOf(remember));
		if (remember)
		{
			configManager.setConfiguration(CONFIG_GROUP, CONFIG_USERNAME, user);
		}
		else
		{
			configManager.unsetConfiguration(CONFIG_GROUP, CONFIG_USERNAME);
		}
	}

	/**
	 * Loads the named class through the client's class loader without initialising it. Every
	 * listed field must exist and be a String, otherwise null is returned and response messages
	 * are not shown.
	 */
	private Field[] findResponseFields()
	{
		try
		{
			Class<?> login = Class.forName(LOGIN_CLASS, false, client.getClass().getClassLoader());
			Field[] fields = new Field[RESPONSE_FIELDS.length];
			for (int i = 0; i < fields.length; i++)
			{
				fields[i] = login.getDeclaredField(RESPONSE_FIELDS[i]);
				fields[i].setAccessible(true);
				if (fields[i].getType() != String.class)
				{
					return null;
				}
			}
			return fields;
		}
		catch (ReflectiveOperationException | RuntimeException ex)
		{
			log.warn("Login messages are unavailable in this client build", ex);
			return null;
		}
	}

	/**
	 * Consumes every key event. keyTyped accepts Enter as '\n' or '\r', and printable characters
	 * other than DEL when Control is not held.
	 */
	private final KeyAdapter keys = new KeyAdapter()
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
			e.consume();
			char c = e.getKeyChar();
			if (typing() && (c == '\n' || c == '\r'))
			{
				enter(e.getWhen());
				return;
			}
			if (typing() && c >= 0x20 && c != 0x7f && !e.isControlDown())
			{
				type(String.valueOf(c));
			}
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
			e.consume();
			if (!typing())
			{
				return;
			}

			// Backspace removes the last character of the focused field. Tab, Up and Down switch
			// fields. Control+V pastes.
			switch (e.getKeyCode())
			{
				case KeyEvent.VK_BACK_SPACE ->
				{
					synchronized (SecondAgeLoginPlugin.this)
					{
						StringBuilder field = passwordFocused ? password : username;
						if (field.length() > 0)
						{
							field.setLength(field.length() - 1);
						}
					}
				}
				case KeyEvent.VK_TAB, KeyEvent.VK_UP, KeyEvent.VK_DOWN ->
					passwordFocused = !passwordFocused;
				case KeyEvent.VK_ENTER -> enter(e.getWhen());
				case KeyEvent.VK_V ->
				{
					if (e.isControlDown())
					{
						paste();
					}
				}
			}
		}
	};

	/**
	 * A press requests focus so that keys reach the canvas; only a left click at the login screen
	 * is handled. Hover follows buttonArea() on move and drag, and is cleared when the mouse
	 * leaves.
	 */
	private final MouseAdapter mouse = new MouseAdapter()
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			canvas.requestFocusInWindow();
			if (typing() && e.getButton() == MouseEvent.BUTTON1)
			{
				click(e.getX(), e.getY());
			}
		}

		@Override
		public void mouseMoved(MouseEvent e)
		{
			hoverButton = buttonArea().contains(e.getX(), e.getY());
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			mouseMoved(e);
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			hoverButton = false;
		}
	};

	// Enter arrives through both keyPressed and keyTyped
	private long lastEnter;

	/**
	 * keyPressed and keyTyped both report Enter, so events less than 50 ms apart count as one: a
	 * press at 1000 and a typed event at 1002 act once. Enter in the username field moves to the
	 * password; in the password field it logs in.
	 */
	private void enter(long when)
	{
		if (Math.abs(when - lastEnter) < 50)
		{
			return;
		}
		lastEnter = when;
		if (!passwordFocused)
		{
			passwordFocused = true;
		}
		else
		{
			login();
		}
	}

	/**
	 * The music button is checked first. The remember area starts at the checkbox and spans 22
	 * pixels plus the label width. Turning remember off removes the saved username at once.
	 */
	private void click(int x, int y)
	{
		if (musicArea(canvas.getWidth(), canvas.getHeight()).contains(x, y))
		{
			toggleMusic();
			return;
		}

		int fieldW = fieldSelected.getWidth();
		int fieldH = fieldSelected.getHeight();
		if (area(FIELD_X, USERNAME_FIELD_Y, fieldW, fieldH).contains(x, y))
		{
			passwordFocused = false;
		}
		else if (area(FIELD_X, PASSWORD_FIELD_Y, fieldW, fieldH).contains(x, y))
		{
			passwordFocused = true;
		}
		else if (area(FIELD_X, REMEMBER_Y, 22 + rememberLabel.getWidth(), rememberLabel.getHeight()).contains(x, y))
		{
			remember = !remember;
			configManager.setConfiguration(CONFIG_GROUP, CONFIG_REMEMBER, String.valueOf(remember));
			if (!remember)
			{
				configManager.unsetConfiguration(CONFIG_GROUP, CONFIG_USERNAME);
			}
		}
		else if (buttonArea().contains(x, y))
		{
			login();
		}
	}

	/**
	 * Control characters are filtered here as well, which drops tabs or newlines inside pasted
	 * text. Characters are appended until the cap, and the rest are dropped: a 25-character paste
	 * into an empty password keeps the first 20.
	 */
	private void type(String text)
	{
		localMessage = null;
		synchronized (this)
		{
			StringBuilder field = passwordFocused ? password : username;
			int max = passwordFocused ? MAX_PASSWORD : MAX_USERNAME;
			for (char c : text.toCharArray())
			{
				if (c >= 0x20 && c != 0x7f && field.length() < max)
				{
					field.append(c);
				}
			}
		}
	}

	/**
	 * Reads a string from the system clipboard and types it trimmed; any failure is logged at
	 * debug level and the paste is skipped.
	 */
	private void paste()
	{
		try
		{
			Object data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			if (data instanceof String)
			{
				type(((String) data).trim());
			}
		}
		catch (Exception ex)
		{
			log.debug("Unable to paste into the login screen", ex);
		}
	}
}
