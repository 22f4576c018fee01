/*
 * An immutable pair: the name and weight are set once in the constructor.
 */
package app.sync.entry;

/** A named entry with a weight. */
public class Entry {
    private final String name;
    private final float weight;

    public Entry(String name, float weight) {
        this.name = name;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public float getWeight() {
        return weight;
    }
}
