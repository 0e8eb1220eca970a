package com.alvotix.config;

import java.util.HashMap;
import java.util.Map;

/**
 * ChaseSound Modの設定データクラス.
 */
public class ModConfig {
    // Keyed by player name; target values are sound IDs (e.g. "Steve" -> "chasesounds:chase1")
    public Map<String, String> friends = new HashMap<>();
    public Map<String, String> targets = new HashMap<>();
    /**
     * Stored without a namespace; getSound accepts either form.
     */
    public String selectedSound = "chase1";
    /**
     * Radius where volume reaches zero; squared before comparing.
     */
    public float detectionRange = 30.0f;
}
