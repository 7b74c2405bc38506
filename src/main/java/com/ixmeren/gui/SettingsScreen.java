package com.ixmeren.gui;

import com.ixmeren.config.BotSettings;
import com.ixmeren.config.HudSettings;
import com.ixmeren.config.Settings;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen for the find and alarm toggles, the bot's commands and wait time, and the bot HUD's scale
 * and position. Every change applies at once; Esc closes it.
 */
public class SettingsScreen extends Screen {

    /**
     * Fields share the button width, and BUTTON_HEIGHT doubles as the side of the square - and +
     * buttons, so the whole scale row fits in one 150 pixel column.
     */
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 20;

    /** The x of the left and right columns, set by init from the screen's width. */
    private int left;
    private int right;

    public SettingsScreen() {
        super(Component.literal("PokeRadar Settings"));
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // 50% opaque dark background, as in SearchScreen
        graphics.fillGradient(0, 0, this.width, this.height, 0x80000000, 0x80000000);
    }

    @Override
    protected void init() {
        super.init();

        // Two columns of 150 pixels with a 10 pixel gap, centred. With a width of 427 they start
        // at x 58 and 218.
        left = this.width / 2 - 155;
        right = this.width / 2 + 5;

        addToggle(left, 24, "Find Ditto", Settings.isFindDittoEnabled(), Settings::toggleFindDitto);
        addToggle(left, 48, "Find Legendary", Settings.isFindLegendaryEnabled(), Settings::toggleFindLegendaryPokemon);
        addToggle(left, 72, "Find Shiny", Settings.isFindShinyEnabled(), Settings::toggleFindShinyPokemon);
        addToggle(left, 96, "Find Uncaught", Settings.isFindUncaughtEnabled(), Settings::toggleFindUncaughtPokemon);

        // The alarms have only setters, so flip writes the opposite of the current value and reads
        // it back for the label.
        addToggle(right, 24, "Ditto Alarm", Settings.isDittoAlarmEnabled(),
                () -> flip(Settings::isDittoAlarmEnabled, Settings::setDittoAlarm));
        addToggle(right, 48, "Legendary Alarm", Settings.isLegendaryAlarmEnabled(),
                () -> flip(Settings::isLegendaryAlarmEnabled, Settings::setLegendaryAlarm));
        addToggle(right, 72, "Shiny Alarm", Settings.isShinyAlarmEnabled(),
                () -> flip(Settings::isShinyAlarmEnabled, Settings::setShinyAlarm));
        addToggle(right, 96, "Manual Search Alarm", Settings.isManualSearchAlarmEnabled(),
                () -> flip(Settings::isManualSearchAlarmEnabled, Settings::setManualSearchAlarm));

        addField(left, 134, "First command", BotSettings.getFirstCommand(), BotSettings::setFirstCommand);
        addField(right, 134, "Second command", BotSettings.getSecondCommand(), BotSettings::setSecondCommand);
        // This runs on every keystroke, so partial text such as "" or "-" leaves the wait
        // unchanged until a whole number is typed. The setter saves a negative wait as 1.
        addField(left, 170, "Wait (seconds)", String.valueOf(BotSettings.getWaitTime()), text -> {
            try {
                BotSettings.setWaitTime(Integer.parseInt(text));
            } catch (NumberFormatException e) {
                // Not a whole number: the wait stays as it was.
            }
        });

        // Steps are rounded to one decimal so repeated presses do not drift; the setter clamps.
        this.addRenderableWidget(Button.builder(Component.literal("-"),
                button -> HudSettings.setHudScale(Math.round(HudSettings.getHudScale() * 10 - 1) / 10f))
                .bounds(right, 170, BUTTON_HEIGHT, BUTTON_HEIGHT).build());
        // Example: at 1.0, 1.0 * 10 + 1 = 11, giving 1.1. A stored 0.7f is 0.69999..., and times
        // 10 it rounds back to 7, so steps land on tenths. This button sits flush with the
        // column's right edge, at right + 130.
        this.addRenderableWidget(Button.builder(Component.literal("+"),
                button -> HudSettings.setHudScale(Math.round(HudSettings.getHudScale() * 10 + 1) / 10f))
                .bounds(right + BUTTON_WIDTH - BUTTON_HEIGHT, 170, BUTTON_HEIGHT, BUTTON_HEIGHT).build());
        // Only the position resets; the scale is kept.
        this.addRenderableWidget(Button.builder(Component.literal("Reset HUD Position"),
                button -> HudSettings.resetPosition())
                .bounds(right, 196, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    /**
     * The label shows the state the toggle returns, so it always matches the setting.
     */
    private void addToggle(int x, int y, String name, boolean state, BooleanSupplier toggle) {
        // The first label uses the state read in init. Every press relabels the button with the
        // value the toggle returns.
        this.addRenderableWidget(Button.builder(Component.literal(stateLabel(name, state)),
                button -> button.setMessage(Component.literal(stateLabel(name, toggle.getAsBoolean()))))
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    private static String stateLabel(String name, boolean enabled) {
        return name + ": " + (enabled ? "ON" : "OFF");
    }

    /**
     * Returns the value read after the write, so the label shows what the setting holds.
     */
    private static boolean flip(BooleanSupplier current, Consumer<Boolean> setter) {
        setter.accept(!current.getAsBoolean());
        return current.getAsBoolean();
    }

    /**
     * The responder is set after the current value, so opening the screen writes nothing; each
     * edit afterwards goes through the setter, which saves the file.
     */
    private void addField(int x, int y, String name, String value, Consumer<String> responder) {
        // Allows commands of up to 256 characters.
        EditBox field = new EditBox(this.font, x, y, BUTTON_WIDTH, BUTTON_HEIGHT, Component.literal(name));
        field.setMaxLength(256);
        field.setValue(value);
        field.setResponder(responder);
        this.addRenderableWidget(field);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // The background and widgets are drawn first, so these labels land on top of them.
        super.render(graphics, mouseX, mouseY, delta);

        String title = this.title.getString();
        graphics.drawString(this.font, title, (this.width - this.font.width(title)) / 2, 8, 0xFFFFFF, true);
        // Each label sits 10 pixels above its field: 124 over 134, and 160 over 170.
        graphics.drawString(this.font, "First command", left, 124, 0xA0A0A0, true);
        graphics.drawString(this.font, "Second command", right, 124, 0xA0A0A0, true);
        graphics.drawString(this.font, "Wait (seconds)", left, 160, 0xA0A0A0, true);
        // Locale.ROOT keeps a dot as the decimal mark, so the label reads "0.6" under any default
        // locale.
        String scale = String.format(Locale.ROOT, "HUD Scale: %.1f", HudSettings.getHudScale());
        // Centred across the column, between the - and + buttons, 6 pixels below the row's top at
        // 170.
        graphics.drawString(this.font, scale, right + (BUTTON_WIDTH - this.font.width(scale)) / 2, 176, 0xFFFFFF, true);
    }
}
