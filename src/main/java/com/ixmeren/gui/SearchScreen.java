/*
 * Shows a text box where the player types Pokemon names separated by commas, and draws up to ten
 * name suggestions beneath it for the part after the last comma. Suggestions come from a sorted
 * name list, read from Pixelmon's species registry through reflection when each screen is built;
 * if that fails, the list is empty and no suggestions appear. Arrow keys move a highlight, and
 * Enter, Tab or a click fills in a suggestion. Escape, or Enter with nothing highlighted, hands
 * the parsed names to the tracker and closes the screen. The typed text is kept in a static field,
 * so it returns when the screen is opened again.
 */
package com.ixmeren.gui;

import com.ixmeren.IxmeRen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SearchScreen extends Screen {

    private EditBox searchField;
    /**
     * Rebuilt from scratch on every text change, in the sorted order of allPokemonNames.
     */
    private List<String> suggestions = new ArrayList<>();
    private List<String> allPokemonNames = new ArrayList<>();
    private static final int MAX_SUGGESTIONS = 10;
    /**
     * A value of -1 means no row is highlighted, which makes Enter apply the search instead of a
     * suggestion.
     */
    private int selectedSuggestionIndex = -1;
    /**
     * Static, so it is shared by every instance and survives closing and reopening the screen.
     */
    private static String lastSearchText = "";

    public SearchScreen() {
        super(Component.literal("Pokemon Search"));
        loadAllPokemonNames();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the open screen.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // 50% opaque dark background
        graphics.fillGradient(0, 0, this.width, this.height, 0x80000000, 0x80000000);
    }

    /**
     * Load all Pokemon names from Pixelmon Registry
     */
    private void loadAllPokemonNames() {
        try {
            // Try to access Pixelmon's species registry
            Class.forName("com.pixelmonmod.pixelmon.api.pokemon.species.Species");
            // Classes and methods are looked up by name, so if Pixelmon or any of them is absent
            // at runtime, the exception lands in the catch below.
            Class<?> speciesRegistryClass = Class.forName("com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies");
            
            // Get the registry
            Method getRegistryMethod = speciesRegistryClass.getMethod("getAll");
            Collection<?> allSpecies = (Collection<?>) getRegistryMethod.invoke(null);
            
            // Extract names
            for (Object species : allSpecies) {
                Method getNameMethod = species.getClass().getMethod("getName");
                // A getName that returns something other than a String throws ClassCastException
                // and ends the whole load.
                String name = (String) getNameMethod.invoke(species);
                if (name != null && !name.isEmpty()) {
                    allPokemonNames.add(name);
                }
            }
            
            // Natural String order puts capital letters before lowercase ones, and suggestions
            // follow this order.
            Collections.sort(allPokemonNames);
        } catch (Exception e) {
            IxmeRen.LOGGER.warn("Could not load Pokemon names from Pixelmon: " + e.getMessage());
            // Fallback: no suggestions
            allPokemonNames = new ArrayList<>();
        }
    }

    @Override
    protected void init() {
        super.init();
        
        // Create search text field
        int fieldWidth = 300;
        int fieldHeight = 20;
        // Centres the 300-wide, 20-high box: on an 800 by 400 screen, it sits at x 250, y 190.
        int x = (this.width - fieldWidth) / 2;
        int y = this.height / 2 - 10;
        
        this.searchField = new EditBox(
                this.font,
                x,
                y,
                fieldWidth,
                fieldHeight,
                Component.literal("Search Pokemon")
        );
        this.searchField.setMaxLength(256);
        this.searchField.setHint(Component.literal("Enter Pokemon names (comma separated)..."));
        // The responder runs on each edit, so the static text and the suggestions follow every
        // keystroke.
        this.searchField.setResponder(this::onSearchTextChanged);
        this.searchField.setValue(lastSearchText);
        
        this.addRenderableWidget(this.searchField);
        this.setInitialFocus(this.searchField);
        this.searchField.setFocused(true);
        
        // Restore last search
        if (!lastSearchText.isEmpty()) {
            // Rebuilds suggestions for the restored text so they show as soon as the screen opens.
            updateSuggestions(lastSearchText);
        }
    }

    private void onSearchTextChanged(String text) {
        lastSearchText = text;
        updateSuggestions(text);
        // Reset after the update because the old index may point past the end of the new list, or
        // to a different name in it.
        selectedSuggestionIndex = -1;
    }

    private void updateSuggestions(String searchText) {
        suggestions.clear();
        
        if (searchText.isEmpty()) {
            return;
        }

        // Get current word being typed (after last comma)
        String[] parts = searchText.split(",");
        // Matching is a case-insensitive prefix test. split drops a trailing empty part, so
        // "pikachu," still suggests for "pikachu", while "pikachu, " ends in a blank part and
        // shows nothing. Text of commas alone gives no parts and no suggestions.
        String currentWord = parts.length == 0 ? "" : parts[parts.length - 1].trim().toLowerCase();
        
        // A blank word ends here; otherwise, for "bulbasaur, Pi" the word is "pi", and the first
        // ten names beginning with pi, in any case, are kept.
        if (currentWord.isEmpty()) {
            return;
        }

        // Find matching Pokemon
        suggestions = allPokemonNames.stream()
                .filter(name -> name.toLowerCase().startsWith(currentWord))
                .limit(MAX_SUGGESTIONS)
                .collect(Collectors.toList());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Draw Minecraft-style transparent background and the search field
        super.render(graphics, mouseX, mouseY, delta);
        
        // Draw suggestions under search box
        if (!suggestions.isEmpty()) {
            int x = searchField.getX();
            // Rows start two pixels below the field and are 14 pixels high; mouseClicked repeats
            // this geometry, so both must change together.
            int y = searchField.getY() + searchField.getHeight() + 2;
            int width = searchField.getWidth();
            
            for (int i = 0; i < suggestions.size(); i++) {
                String suggestion = suggestions.get(i);
                // The highlighted row gets its own background, plus one-pixel white lines at its
                // top and bottom.
                int bgColor = (i == selectedSuggestionIndex) ? 0xEE4444FF : 0xEE222222;
                
                // Draw suggestion background
                graphics.fill(x, y, x + width, y + 14, bgColor);
                
                // Draw border for selected
                if (i == selectedSuggestionIndex) {
                    graphics.fill(x, y, x + width, y + 1, 0xFFFFFFFF);
                    graphics.fill(x, y + 13, x + width, y + 14, 0xFFFFFFFF);
                }
                
                // Draw suggestion text
                graphics.drawString(this.font, suggestion, x + 4, y + 3, 0xFFFFFF, true);
                
                y += 14;
            }
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC to close and apply search
        if (keyCode == 256) {
            // Escape also applies the search, so closing never throws away what was typed.
            applySearch();
            onClose();
            return true;
        }
        
        // Enter to apply selected suggestion or search
        if (keyCode == 257) {
            // With a row highlighted, Enter only fills in that name and leaves the screen open;
            // the list is then empty, so a second Enter applies the search and closes.
            if (selectedSuggestionIndex >= 0 && selectedSuggestionIndex < suggestions.size()) {
                applySuggestion(suggestions.get(selectedSuggestionIndex));
            } else {
                applySearch();
                onClose();
            }
            return true;
        }
        
        // Arrow down
        if (keyCode == 264 && !suggestions.isEmpty()) {
            // Down from no highlight moves to row 0 and stops at the last row; up from row 0
            // returns to no highlight rather than wrapping.
            selectedSuggestionIndex = Math.min(selectedSuggestionIndex + 1, suggestions.size() - 1);
            return true;
        }
        
        // Arrow up
        if (keyCode == 265 && !suggestions.isEmpty()) {
            selectedSuggestionIndex = Math.max(selectedSuggestionIndex - 1, -1);
            return true;
        }
        
        // Tab to autocomplete first suggestion
        if (keyCode == 258 && !suggestions.isEmpty()) {
            // Tab always takes the first row, whatever is highlighted.
            applySuggestion(suggestions.get(0));
            return true;
        }
        
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Replaces the text after the last comma and rejoins the parts with ", ", so "bulbasaur,pik"
     * with Pikachu becomes "bulbasaur, Pikachu, "; the trailing blank part then leaves the
     * suggestion list empty.
     */
    private void applySuggestion(String suggestion) {
        String currentText = searchField.getValue();
        String[] parts = currentText.split(",");
        
        if (parts.length > 0) {
            parts[parts.length - 1] = suggestion;
            String newText = String.join(", ", parts);
            searchField.setValue(newText + ", ");
        } else {
            // Reached only when the text splits into no parts, such as empty text or text of
            // commas alone.
            searchField.setValue(suggestion + ", ");
        }
        
        updateSuggestions(searchField.getValue());
    }

    private void applySearch() {
        String searchText = searchField.getValue().trim();
        
        // Blank text clears the search instead of sending an empty list.
        if (searchText.isEmpty()) {
            IxmeRen.getTracker().clearSearch();
        } else {
            // Parse comma-separated Pokemon names
            List<String> pokemonNames = Arrays.stream(searchText.split(","))
                    .map(String::trim)
                    .filter(s -> !s.isEmpty())
                    .collect(Collectors.toList());
            
            // For "Pikachu, , Eevee," the tracker gets [Pikachu, Eevee]; names are passed as
            // typed, without checking them against the registry or removing repeats.
            IxmeRen.getTracker().setSearchedPokemon(pokemonNames);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Handle suggestion clicks
        if (!suggestions.isEmpty()) {
            int x = searchField.getX();
            int y = searchField.getY() + searchField.getHeight() + 2;
            int width = searchField.getWidth();
            
            // Rows are 14 pixels high, as drawn in render()
            for (int i = 0; i < suggestions.size(); i++) {
                // Any mouse button counts, and the right edge is inclusive while the bottom is
                // exclusive, so adjacent rows never both match; a click off the rows falls through
                // to the default handling.
                if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY < y + 14) {
                    applySuggestion(suggestions.get(i));
                    return true;
                }
                y += 14;
            }
        }
        
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
