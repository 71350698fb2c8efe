/*
 * Builds a lookup table that turns a player state's ordinal into a small case number for a switch:
 * ENDED gives 1, PAUSED 2 and PLAYING 3, while every other state keeps the int array's default 0
 * and so matches no case.
 */
package app.player.switchmap;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;

// Maps player state ordinals to switch case indices.
public final class PlayerStateSwitchMap {

    /**
     * Sized from values() when the class initializes, so every ordinal of the enum indexes inside
     * the array.
     */
    public static final int[] $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState = new int[PlayerConstants.PlayerState.values().length];

    static {
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[PlayerConstants.PlayerState.ENDED.ordinal()] = 1;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[PlayerConstants.PlayerState.PAUSED.ordinal()] = 2;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[PlayerConstants.PlayerState.PLAYING.ordinal()] = 3;
    }
}
