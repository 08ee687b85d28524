// Stand-in for the game's options: only the brightness slider, gamma, which takes 0.0-1.0.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5, value -> value >= 0.0 && value <= 1.0);

    public OptionInstance<Double> gamma() {
        return gamma;
    }
}
