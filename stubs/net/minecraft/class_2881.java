// Stand-in for the game's dragon fight.
package net.minecraft;

public class class_2881 {
    private final boolean previouslyKilled;

    public class_2881(boolean previouslyKilled) {
        this.previouslyKilled = previouslyKilled;
    }

    public boolean method_12536() {
        return previouslyKilled;
    }
}
