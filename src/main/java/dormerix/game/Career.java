/*
 * Holds the career state for the game as static fields: the cash, the selected kart, the race
 * index, the season, a result per race and four drivers, each with its own upgrade table. Screens
 * read and change this state directly. initTracks must run before peekUpgrade or buyUpgrade.
 * initDrivers, which reset and newGame also call, must run before getDriver, save or load. save
 * and load write and read one fixed field order. The kart unlock flags are kept apart and go
 * through readUnlocks and writeUnlocks. lerpAccel, lerpGrip and lerpSpeed blend fixed endpoint
 * pairs by a weight.
 */
package dormerix.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Career {
    /**
     * One upgrade table per driver slot, indexed by the same slot as drivers; initTracks fills it.
     */
    public static TileGrid[] tracks = new TileGrid[4];
    /**
     * Rebuilt by initDrivers, so reset and newGame discard every bought upgrade along with the old
     * Driver objects.
     */
    private static Driver[] drivers = new Driver[4];
    /**
     * Only slot 0 starts unlocked; these flags are stored by writeUnlocks and readUnlocks, not by
     * save and load.
     */
    private static boolean[] unlocked = {true, false, false, false};
    /**
     * One result per race, written at currentRace by setResult; reset and newGame set every slot
     * back to -1.
     */
    private static int[] results = {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1
    };
    /**
     * Each entry equals its own index, for all 18 races.
     */
    public static int[] ids = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
        10, 11, 12, 13, 14, 15, 16, 17
    };
    /**
     * Races come in groups of three per city, with cities numbered from 1: race 4 falls in the
     * second group, so cityOf(4) is 2.
     */
    private static int[] cities = {
        1, 1, 1, 2, 2, 2, 3, 3, 3, 4,
        4, 4, 5, 5, 5, 6, 6, 6, 7, 7,
        7
    };
    /**
     * Cycles 0, 1, 2 within each group of three races, so eventOf(4) is 1.
     */
    private static int[] events = {
        0, 1, 2, 0, 1, 2, 0, 1, 2, 0,
        1, 2, 0, 1, 2, 0, 1, 2
    };
    
    /**
     * Lowered by buyUpgrade and raised by addBonus; nothing here stops it going negative through a
     * negative bonus.
     */
    public static int cash = 0;
    public static int selectedKart = 0;
    /**
     * Index into results, cities and events for the race now being played.
     */
    public static int currentRace = 0;
    /**
     * Raised only by nextSeason, which also unlocks the slot with the new season's index.
     */
    public static int season = 0;
    
    /**
     * Endpoints for the lerp methods: a weight of 1 gives the Start value and a weight of 0 gives
     * the End value.
     */
    private static float accelStart = 2.1000001f;
    private static float gripStart = 1.8f;
    private static float speedStart = 110f;
    private static float accelEnd = 2.8f;
    private static float gripEnd = 1.0f;
    private static float speedEnd = 60f;
    
    public final static int eventOf(final int race) {
        // No bounds check: race must be a valid index, 0 to 17 for this table.
        return events[race];
    }
    
    public final static int cityOf(final int race) {
        return cities[race];
    }
    
    public final static boolean isUnlocked(final int id) {
        return unlocked[id];
    }
    
    public final static void unlock(final int id) {
        unlocked[id] = true;
    }
    
    /**
     * Reads exactly unlocked.length booleans in index order, matching writeUnlocks; the stream
     * must have been written that way.
     */
    public final static void readUnlocks(final DataInputStream dis) throws IOException {
        for (int i = 0; i < unlocked.length; i++) {
            unlocked[i] = dis.readBoolean();
        }
    }
    
    public final static void writeUnlocks(final DataOutputStream dos) throws IOException {
        for (int i = 0; i < unlocked.length; i++) {
            dos.writeBoolean(unlocked[i]);
        }
    }
    
    /**
     * Clears progress within a season but keeps season and the unlock flags, unlike newGame.
     */
    public final static void reset() {
        currentRace = 0;
        cash = 0;
        selectedKart = 0;
        for (int i = 0; i < results.length; i++) {
            results[i] = -1;
        }
        initDrivers();
        Log.log(16, "Career reseted");
    }
    
    public final static void nextSeason() {
        // reset leaves season untouched, so the increment below carries forward: season 0 becomes
        // 1 and unlocks slot 1.
        reset();
        season++;
        unlocked[season] = true;
        System.out.println(new StringBuffer().append("TOT").append(season).toString());
        // Marks all 18 entries of the best-results store as unlocked once any season is completed.
        for (int i = 0; i < 18; i++) {
            BestResultsStore.unlocked[i] = true;
        }
    }
    
    /**
     * Starts a career over: relocks every slot except slot 0 but, unlike nextSeason, does not
     * touch season.
     */
    public final static void newGame() {
        currentRace = 0;
        cash = 0;
        selectedKart = 0;
        for (int i = 0; i < unlocked.length; i++) {
            // The test i <= 0 holds only for index 0.
            unlocked[i] = i <= 0;
        }
        for (int i = 0; i < results.length; i++) {
            results[i] = -1;
        }
        initDrivers();
    }
    
    /**
     * Field order here must match load exactly: cash, kart, race, season, player name, each
     * driver's three stats and upgrade levels, then every result.
     */
    public final static void save(final DataOutputStream dos) throws IOException {
        dos.writeInt(cash);
        dos.writeInt(selectedKart);
        dos.writeInt(currentRace);
        dos.writeInt(season);
        dos.writeUTF(NameEntryScreen.playerName);
        for (int i = 0; i < drivers.length; i++) {
            final Driver driver = drivers[i];
            dos.writeFloat(driver.acceleration);
            dos.writeFloat(driver.grip);
            dos.writeFloat(driver.speed);
            for (int j = 0; j < driver.upgradeLevels.length; j++) {
                dos.writeInt(driver.upgradeLevels[j]);
            }
        }
        for (int i = 0; i < results.length; i++) {
            dos.writeInt(results[i]);
        }
    }
    
    /**
     * The number of upgrade levels read per driver comes from the live Driver objects, not from
     * the stream, so initDrivers must run first and build the same array sizes that were saved.
     */
    public final static void load(final DataInputStream dis) throws IOException {
        cash = dis.readInt();
        selectedKart = dis.readInt();
        currentRace = dis.readInt();
        season = dis.readInt();
        NameEntryScreen.playerName = dis.readUTF();
        for (int i = 0; i < drivers.length; i++) {
            final Driver driver = drivers[i];
            driver.acceleration = dis.readFloat();
            driver.grip = dis.readFloat();
            driver.speed = dis.readFloat();
            for (int j = 0; j < driver.upgradeLevels.length; j++) {
                driver.upgradeLevels[j] = dis.readInt();
            }
        }
        for (int i = 0; i < results.length; i++) {
            results[i] = dis.readInt();
        }
    }
    
    public final static Driver getDriver(final int slot) {
        return drivers[slot];
    }
    
    public final static void addBonus(final int bonus) {
        cash += bonus;
    }
    
    public final static void setResult(final int r) {
        // Does not advance currentRace; callers move to the next race themselves.
        results[currentRace] = r;
    }
    
    /**
     * Returns the entry for the next level of upgrade row track for that slot, or null once the
     * last level is reached: with three levels, current level 0 gives entry 1 and level 2 gives
     * null.
     */
    public final static IndexedFloats peekUpgrade(final int slot, final int track) {
        final TileGrid grid = tracks[slot];
        final Driver driver = drivers[slot];
        final int nextLevel = driver.upgradeLevels[track] + 1;
        if (nextLevel < grid.tiles[track].length) {
            return grid.tiles[track][nextLevel];
        }
        return null;
    }
    
    /**
     * Returns the new level on purchase, -2 when cash is short and -1 when the row is maxed.
     * Example on slot 0, row 1, at level 0 with cash 350: entry 1 costs 300, cash drops to 50, the
     * level becomes 1, acceleration gains 0.05 and the call returns 1.
     */
    public final static int buyUpgrade(final int slot, final int track, final boolean apply) {
        final int currentLevel = drivers[slot].upgradeLevels[track];
        final TileGrid grid = tracks[slot];
        final IndexedFloats[] upgrades = grid.tiles[track];
        final int nextLevel = currentLevel + 1;
        if (nextLevel < upgrades.length) {
            final IndexedFloats dtPerc = upgrades[nextLevel];
            // The entry's index field is its price; a purchase is allowed when cash exactly equals
            // it.
            if (dtPerc.index <= cash) {
                cash -= dtPerc.index;
                drivers[slot].upgradeLevels[track]++;
                final Driver driver = drivers[slot];
                // values hold the speed, acceleration and handling gains, as the garage shows them
                driver.speed += dtPerc.values[0];
                driver.acceleration += dtPerc.values[1];
                driver.grip += dtPerc.values[2];
                return nextLevel;
            }
            return -2;
        }
        return -1;
    }
    
    /**
     * Each table has four rows of three levels. Rows 0, 1 and 2 add to speed, acceleration and
     * grip through values[0], values[1] and values[2]. Row 3 adds nothing but still has a price.
     * Slot 0's table costs more in rows 0 and 2 than the other three, which are identical.
     */
    public final static void initTracks() {
        IndexedFloats[][] t1 = {
            {new IndexedFloats(150, new float[]{ 0.02f, 0, 0 }, 0), new IndexedFloats(150, new float[]{ 0.02f, 0, 0 }, 1), new IndexedFloats(200, new float[]{ 0.02f, 0, 0 }, 2)},
            {new IndexedFloats(200, new float[]{ 0, 0.05f, 0 }, 0), new IndexedFloats(300, new float[]{ 0, 0.05f, 0 }, 1), new IndexedFloats(400, new float[]{ 0, 0.05f, 0 }, 2)},
            {new IndexedFloats(150, new float[]{ 0, 0, 0.03f }, 0), new IndexedFloats(200, new float[]{ 0, 0, 0.03f }, 1), new IndexedFloats(250, new float[]{ 0, 0, 0.03f }, 2)},
            {new IndexedFloats(100, new float[]{ 0, 0, 0 }, 0), new IndexedFloats(150, new float[]{ 0, 0, 0 }, 1), new IndexedFloats(200, new float[]{ 0, 0, 0 }, 2)}
        };
        tracks[0] = new TileGrid(t1);
        IndexedFloats[][] t2 = {
            {new IndexedFloats(50, new float[]{ 0.02f, 0, 0 }, 0), new IndexedFloats(100, new float[]{ 0.02f, 0, 0 }, 1), new IndexedFloats(130, new float[]{ 0.02f, 0, 0 }, 2)},
            {new IndexedFloats(200, new float[]{ 0, 0.05f, 0 }, 0), new IndexedFloats(300, new float[]{ 0, 0.05f, 0 }, 1), new IndexedFloats(350, new float[]{ 0, 0.05f, 0 }, 2)},
            {new IndexedFloats(100, new float[]{ 0, 0, 0.03f }, 0), new IndexedFloats(120, new float[]{ 0, 0, 0.03f }, 1), new IndexedFloats(140, new float[]{ 0, 0, 0.03f }, 2)},
            {new IndexedFloats(100, new float[]{ 0, 0, 0 }, 0), new IndexedFloats(150, new float[]{ 0, 0, 0 }, 1), new IndexedFloats(200, new float[]{ 0, 0, 0 }, 2)}
        };
        tracks[1] = new TileGrid(t2);
        IndexedFloats[][] t3 = {
            {new IndexedFloats(50, new float[]{ 0.02f, 0, 0 }, 0), new IndexedFloats(100, new float[]{ 0.02f, 0, 0 }, 1), new IndexedFloats(130, new float[]{ 0.02f, 0, 0 }, 2)},
            {new IndexedFloats(200, new float[]{ 0, 0.05f, 0 }, 0), new IndexedFloats(300, new float[]{ 0, 0.05f, 0 }, 1), new IndexedFloats(350, new float[]{ 0, 0.05f, 0 }, 2)},
            {new IndexedFloats(100, new float[]{ 0, 0, 0.03f }, 0), new IndexedFloats(120, new float[]{ 0, 0, 0.03f }, 1), new IndexedFloats(140, new float[]{ 0, 0, 0.03f }, 2)},
            {new IndexedFloats(100, new float[]{ 0, 0, 0 }, 0), new IndexedFloats(150, new float[]{ 0, 0, 0 }, 1), new IndexedFloats(200, new float[]{ 0, 0, 0 }, 2)}
        };
        tracks[2] = new TileGrid(t3);
        IndexedFloats[][] t4 = {
            {new IndexedFloats(50, new float[]{ 0.02f, 0, 0 }, 0), new IndexedFloats(100, new float[]{ 0.02f, 0, 0 }, 1), new IndexedFloats(130, new float[]{ 0.02f, 0, 0 }, 2)},
            {new IndexedFloats(200, new float[]{ 0, 0.05f, 0 }, 0), new IndexedFloats(300, new float[]{ 0, 0.05f, 0 }, 1), new IndexedFloats(350, new float[]{ 0, 0.05f, 0 }, 2)},
            {new IndexedFloats(100, new float[]{ 0, 0, 0.03f }, 0), new IndexedFloats(120, new float[]{ 0, 0, 0.03f }, 1), new IndexedFloats(140, new float[]{ 0, 0, 0.03f }, 2)},
            {new IndexedFloats(100, new float[]{ 0, 0, 0 }, 0), new IndexedFloats(150, new float[]{ 0, 0, 0 }, 1), new IndexedFloats(200, new float[]{ 0, 0, 0 }, 2)}
        };
        tracks[3] = new TileGrid(t4);
    }
    
    public final static void initDrivers() {
        drivers[0] = new Driver(0.4f, 0.5f, 0.5f);
        drivers[1] = new Driver(0.5f, 0.5f, 0.4f);
        drivers[2] = new Driver(0.6f, 0.5f, 0.6f);
        drivers[3] = new Driver(0.8f, 0.7f, 0.7f);
    }
    
    public final static float lerpAccel(final float alpha) {
        // With a weight of 0.5 the result is 1.05 + 1.4 = 2.45; weights outside 0 to 1 extrapolate
        // past the endpoints.
        return alpha * accelStart + (1.0f - alpha) * accelEnd;
    }
    
    public final static float lerpGrip(final float alpha) {
        return alpha * gripStart + (1.0f - alpha) * gripEnd;
    }
    
    public final static float lerpSpeed(final float alpha) {
        // With a weight of 0.25 the result is 27.5 + 45 = 72.5.
        return alpha * speedStart + (1.0f - alpha) * speedEnd;
    }
}
