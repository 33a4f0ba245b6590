/*
 * Stand-in for Unity's player: UnitySendMessage prints the GameObject, method and payload that
 * would reach the game's C# scripts.
 */
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        System.out.println("[unity] " + gameObject + "." + method + "(" + payload + ")");
    }
}
