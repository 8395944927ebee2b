package dormerix.game;

/**
 * The upgrade table of a kart: tiles[row][level], the price in index and the gains in values.
 */
public final class TileGrid {
    public IndexedFloats[][] tiles;

    public TileGrid(IndexedFloats[][] tiles) {
        this.tiles = tiles;
    }
}
