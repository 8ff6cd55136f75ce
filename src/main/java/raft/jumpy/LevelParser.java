/*
 * Turns a level's two asset files into a filled Level in one constructor pass. The properties give
 * the size, name, timing and hints. The grid text adds a tile or an item for each letter. Then the
 * magnet and dual tiles that the grid created get their timers from per-tile keys. Any broken rule
 * throws before the constructor returns, so a parser exists only with a complete level. Errors
 * surface as IllegalArgumentException, NoSuchElementException, NumberFormatException or
 * IOException.
 */
package raft.jumpy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * Builds a Level from an asset directory holding level.properties and level.txt. The properties
 * are read first because the grid parser needs width and height. The per-tile timing keys are
 * looked up only after the grid has created the tiles they refer to.
 */
final class LevelParser {

    /** Number of spaces between side-by-side column blocks in a line of the level file */
    private static int separatorWidth = 2;

    /**
     * Set once by the constructor, and complete when it returns.
     */
    final Level level;

    /**
     * Import the level map file into a new {@code Level}
     *
     * @throws IllegalArgumentException if an error was found in the level content. message is written for humans.
     */
    LevelParser(String assetDirectory, int levelNo) throws IOException {
        final Properties properties = new Properties();
        // ResourceLoader.open throws IllegalArgumentException when the file is absent, before any
        // parsing starts.
        final InputStream stream = ResourceLoader.open(assetDirectory + "/level.properties");
        try {
            // The stream is closed even when load fails on malformed input.
            properties.load(stream);
        } finally {
            stream.close();
        }

        // Only expectedTime is trimmed, so trailing spaces after width or height make parseInt
        // throw NumberFormatException. The "height" key is the level depth, the number of map
        // lines per elevation.
        final int width = Integer.parseInt(getRequiredProperty(properties, "width"));
        final int depth = Integer.parseInt(getRequiredProperty(properties, "height"));
        final int expectedTime = Integer.parseInt(getRequiredProperty(properties, "expectedTime").trim());

        // the name in the properties file must match the entry in the level list
        if (!getRequiredProperty(properties, "name").equals(LevelLoader.getLevelList()[LevelLoader.indexOf(levelNo)].name)) {
            // A missing name key throws NoSuchElementException from getRequiredProperty before
            // this comparison is reached.
            throw new IllegalArgumentException("level name in file and list differ. levelNo: " + levelNo);
        }

        // The name is taken from the level list entry. The check above guarantees it equals the
        // name in the file.
        final String name = LevelLoader.getLevelList()[LevelLoader.indexOf(levelNo)].name;

        // Blank or whitespace-only hints become null through trimToNull, so the Level sees either
        // null or trimmed text.
        level = new Level(width, depth, name, expectedTime,
          trimToNull(properties.getProperty("androidHint")),
          trimToNull(properties.getProperty("ouyaHint")),
          trimToNull(properties.getProperty("desktopHint")));

        // A missing direction means NORTH. A value that is not a Direction constant name throws
        // IllegalArgumentException from valueOf.
        level.facing = Direction.valueOf(properties.getProperty("direction", "NORTH"));
        // Each value stays null when its key is missing or blank.
        level.introRotationHeight = parseOptionalFloat(properties.getProperty("introRotationHeight", null));
        level.introRotationRadius = parseOptionalFloat(properties.getProperty("introRotationRadius", null));

        // parse the level data
        final BufferedReader reader = new BufferedReader(new InputStreamReader(ResourceLoader.open(assetDirectory + "/level.txt")));
        // The reader is closed even when a grid line is rejected.
        try {
            // The tiles must exist before the timing loops below, which look them up by type.
            readLevelGrid(reader);
        } finally {
            reader.close();
        }

        // process magnets. delay their initial countdown by the configured ratio
        for (final Tile tile : (List<Tile>) level.getTilesOfType(128)) {
            // Every magnet tile needs its own key. For example, a magnet at elevation 2, x 3, z 4
            // needs "magnetDelay_2_3_4". A missing key throws NoSuchElementException rather than
            // IllegalArgumentException.
            final String propertyName = "magnetDelay_" + tile.elevation + '_' + tile.x + '_' + tile.z;
            // Float.parseFloat accepts surrounding whitespace and throws NumberFormatException for
            // any other non-numeric text.
            final float delayRatio = Float.parseFloat(getRequiredProperty(properties, propertyName));

            // Both ends of the range, 0 and 1, are accepted.
            if (delayRatio < 0 || delayRatio > 1) {
                throw new IllegalArgumentException("magnetDelayRatio: " + delayRatio + ". should be [0-1]");
            }

            // The ratio is scaled by 124 and truncated, so 0.5 advances the timer by 62 and 1 by
            // 124.
            tile.advanceTimer((int) (delayRatio * 124));
        }

        // process dual pads. load with period and active times. delay initial cycles by the configured ratio.
        for (final Tile tile : (List<Tile>) level.getTilesOfType(256)) {
            // For example, a dual tile at elevation 1, x 0, z 3 reads dualDelay_1_0_3,
            // dualPeriod_1_0_3 and dualOnPeriod_1_0_3.
            final String delayName = "dualDelay_" + tile.elevation + '_' + tile.x + '_' + tile.z;
            final String periodName = "dualPeriod_" + tile.elevation + '_' + tile.x + '_' + tile.z;
            final String onPeriodName = "dualOnPeriod_" + tile.elevation + '_' + tile.x + '_' + tile.z;

            // All three keys follow the same elevation_x_z pattern as the magnet keys, and all
            // three are required.
            final float period = Float.parseFloat(getRequiredProperty(properties, periodName));
            final float onPeriod = Float.parseFloat(getRequiredProperty(properties, onPeriodName));
            // All three keys are read before any check, so a missing key is reported ahead of a
            // bad value.
            final float delayRatio = Float.parseFloat(getRequiredProperty(properties, delayName));

            // This compares the raw values, before truncation to ticks.
            if (onPeriod >= period) {
                // Equal values are rejected too: onPeriod must be strictly shorter than period.
                throw new IllegalArgumentException("dualOnPeriod: " + onPeriod + " >= period: " + period);
            }
            if (delayRatio < 0 || delayRatio > 1) {
                throw new IllegalArgumentException("dualDelayRatio: " + delayRatio + ". should be [0-1]");
            }

            // convert to ticks
            final int periodTicks = (int) (62f * period);
            // Values are scaled by 62 and truncated. For example, period 1.5 gives 93 ticks,
            // onPeriod 0.5 gives 31, and delay ratio 0.2 gives 18 (18.6 truncated).
            final int onPeriodTicks = (int) (62f * onPeriod);
            // The delay is a fraction of the truncated period, not of 62. For example, with period
            // 1.5 (93 ticks), a ratio of 1 delays by the whole 93 ticks.
            final int delayTicks = (int) (delayRatio * periodTicks);

            // Checked after conversion because a small positive value can truncate to zero. For
            // example, onPeriod 0.01 gives 0 ticks and is rejected.
            if (onPeriod <= 0 || onPeriodTicks <= 0) {
                throw new IllegalArgumentException("onPeriod: " + onPeriod);
            }
            if (period <= 0 || periodTicks <= 0) {
                throw new IllegalArgumentException("period: " + period);
            }

            tile.advanceTimer(delayTicks);
            tile.setCycleLength(periodTicks);
            // onPeriodTicks never exceeds periodTicks, because the raw onPeriod was checked to be
            // smaller than period and truncation keeps that order.
            tile.setActiveWindow(onPeriodTicks);
        }
    }

    /**
     * If the input is non-null trim it and return a resulting 0 length string as {@code null}. Otherwise, return the
     * input value.
     */
    private static String trimToNull(final String string) {
        // Used for the three optional hint keys; a value made only of spaces becomes null, just
        // like a missing key.
        if (string != null) {
            final String trimmed = string.trim();
            return trimmed.length() == 0 ? null : trimmed;
        } else {
            // return the null
            return string;
        }
    }

    /**
     * Only a missing key throws. An empty value is returned as the empty string, and callers such
     * as parseInt then reject it.
     */
    private static String getRequiredProperty(final Properties properties, final String propertyName) {
        final String property = properties.getProperty(propertyName);
        if (property == null) {
            // This is NoSuchElementException, not IllegalArgumentException, so callers that catch
            // only the latter miss a missing key.
            throw new NoSuchElementException("property: " + propertyName);
        }
        return property;
    }

    /** Read each line and add the contents to {@link #level} */
    private void readLevelGrid(final BufferedReader reader) throws IOException {
        // A z of -1 means no elevation has been set yet, so a map line seen before any "/e=" line
        // is rejected below.
        short elevation = -1;
        short z = -1;
        // One column block per line until an elevation line sets a different count.
        int columns = 1;
        // Counts every physical line, including skipped ones, so error messages point at the real
        // line in the file.
        int lineNo = 0;

        while (true) {
            // readLine strips the line terminator, so the length check below counts only the
            // visible characters.
            final String line = reader.readLine();
            if (line == null) {
                break;
            }
            lineNo += 1;

            // skip comment or empty lines
            if (line.startsWith("//") || line.trim().length() == 0) {
                // Whitespace-only lines are skipped as well, so a line of spaces is never measured
                // against the width.
                continue;
            }

            // if line is an elevation definition, set the elevation and optional column count and continue
            if (line.startsWith("/e=")) {
                // Accepts "/e=<elevation>" or "/e=<elevation>x<columns>". A non-numeric part
                // throws NumberFormatException.
                final int xPos = line.indexOf('x');
                // The first 'x' in the line splits the elevation from the column count. For
                // example, "/e=3x2" gives elevation 3 and two blocks.
                if (xPos == -1) {
                    elevation = Short.parseShort(line.substring("/e=".length()).trim());
                    // Reset so that a column count from an earlier elevation line does not carry
                    // over.
                    columns = 1;
                } else {
                    elevation = Short.parseShort(line.substring("/e=".length(), xPos).trim());
                    columns = Integer.parseInt(line.substring(xPos + 1).trim());
                    if (columns <= 0) {
                        throw new IllegalArgumentException("invalid columns value " + columns + " at line " + lineNo);
                    }
                }
                // Each elevation block starts at the highest z and counts down by one per map
                // line, so the first map line is z = height - 1. Fewer lines than height is
                // accepted, but extra lines drive z negative and are rejected.
                z = (short)(level.height - 1);
                // A later "/e=" line restarts z at the top, even if the previous block had fewer
                // lines than height.
                continue;
            }

            // lines fully or partially defining the map should have elevation set.
            if (z < 0) {
                // Either no "/e=" line has come yet, or this elevation already has height map
                // lines.
                throw new IllegalArgumentException("z value went negative. missing elevation or there are more lines than depth=" + level.height + " at line " + lineNo);
            }

            // there must be a separator between each column definition
            final int requiredLength = level.width * columns + separatorWidth * (columns - 1);
            // With width 5 and 3 blocks, a line must be exactly 5*3 + 2*2 = 19 characters long,
            // and trailing spaces count.
            if (line.length() != requiredLength) {
                throw new IllegalArgumentException(requiredLength + " characters are required for a " + columns + " column entry. at line " + lineNo);
            }

            // check that "separators" exist between columns.
            for (int column = 1; column < columns; column++) {
                for (int i = 0; i < separatorWidth; i++) {
                    // The separator after block column-1 starts right after that block. For
                    // example, with width 5, the first separator sits at indexes 5 and 6.
                    final int index = level.width * column + separatorWidth * (column - 1) + i;
                    if (line.charAt(index) != ' ') {
                        throw new IllegalArgumentException("character at line " + lineNo + " column " + index + " should be space as column seperator");
                    }
                }
            }

            // process each multi-column entry
            int x;
            char character;
            for (int column = 0; column < columns; column++) {
                // x restarts at 0 for every block, so each block spans the full width.
                x = 0;
                while (x < level.width) {
                    // Block n starts at n * (width + separatorWidth), so with width 5 the second
                    // block starts at index 7.
                    final int index = column * (level.width + separatorWidth) + x;
                    character = line.charAt(index);
                    // Upper-case letters create tiles and lower-case letters create items. '.'
                    // leaves the cell empty; any other character, including a space inside a
                    // block, is rejected.
                    switch (character) {
                        case 'R':
                            // Tile kinds are single bits. 128 (M) and 256 (D) are the values that
                            // the constructor's timing loops select by type.
                            level.addTile(new Tile(1, (short) x, z, elevation));
                            break;
                        case 'S':
                            level.addTile(new Tile(2, (short) x, z, elevation));
                            break;
                        case 'E':
                            level.addTile(new Tile(4, (short) x, z, elevation));
                            break;
                        case 'J':
                            level.addTile(new Tile(8, (short) x, z, elevation));
                            break;
                        case 'T':
                            level.addTile(new Tile(64, (short) x, z, elevation));
                            break;
                        case 'D':
                            level.addTile(new Tile(256, (short) x, z, elevation));
                            break;
                        case 'L':
                            level.addTile(new Tile(32, (short) x, z, elevation));
                            break;
                        case 'G':
                            level.addTile(new Tile(16, (short) x, z, elevation));
                            break;
                        case 'M':
                            level.addTile(new Tile(128, (short) x, z, elevation));
                            break;
                        case 'd':
                            // Item kinds are the bits 1, 2 and 4. They are kept apart from tile
                            // kinds because items go through addItem.
                            level.addItem(new Item(1, (short) x, z, elevation));
                            break;
                        case 'k':
                            level.addItem(new Item(2, (short) x, z, elevation));
                            break;
                        case 'b':
                            level.addItem(new Item(4, (short) x, z, elevation));
                            break;
                        case '.':
                            break;
                        default:
                            // index is the character position in the whole line, which includes
                            // earlier blocks and separators.
                            throw new IllegalArgumentException("invalid character '" + character + "' at line: " + lineNo + " column: " + index);
                    }
                    x += 1;
                }
            }
            // One z step per map line, shared by every block on that line.
            z -= 1;
        }
    }

    /** Parse a String as Float or null if input is null or zero length */
    private static Float parseOptionalFloat(final String string) {
        // The string is trimmed only for the emptiness test. Float.valueOf still throws
        // NumberFormatException on non-numeric text.
        return (string != null && string.trim().length() != 0) ? Float.valueOf(string) : null;
    }
}
