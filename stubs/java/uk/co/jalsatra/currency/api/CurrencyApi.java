// Stand-in for the currency mod's API: pounds and pence, and wallets kept in memory per server.
package uk.co.jalsatra.currency.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class CurrencyApi {

    private static final Map<MinecraftServer, Map<UUID, Long>> WALLETS = new WeakHashMap<>();

    private CurrencyApi() {
    }

    /** 123450 is £1,234.50. */
    public static String format(long pence) {
        return (pence < 0 ? "-" : "") + String.format(Locale.UK, "£%,d.%02d", Math.abs(pence) / 100, Math.abs(pence) % 100);
    }

    /** A bare number is pounds (2.50, £1,234.50); a p suffix is pence (60p). */
    public static long parse(String text) {
        String t = text.trim().replace(",", "");
        boolean pence = t.endsWith("p");
        if (pence) t = t.substring(0, t.length() - 1);
        else if (t.startsWith("£")) t = t.substring(1);
        if (!(pence ? t.matches("[0-9]{1,12}") : t.matches("[0-9]{1,10}(\\.[0-9]{1,2})?"))) {
            throw new IllegalArgumentException("\"" + text + "\" isn't an amount. Try £2.50, 2.50 or 250p.");
        }
        if (pence) return Long.parseLong(t);
        String[] parts = t.split("\\.");
        long whole = Long.parseLong(parts[0]) * 100;
        return parts.length == 1 ? whole : whole + Long.parseLong((parts[1] + "0").substring(0, 2));
    }

    private static Map<UUID, Long> wallets(MinecraftServer server) {
        return WALLETS.computeIfAbsent(server, s -> new HashMap<>());
    }

    public static long getBalance(Player player) {
        return wallets(((ServerPlayer) player).f_8924_).getOrDefault(player.m_20148_(), 0L);
    }

    /** Takes the amount, or nothing and false when the wallet is short. */
    public static boolean tryWithdraw(Player player, long pence) {
        long balance = getBalance(player);
        if (pence < 0 || balance < pence) return false;
        wallets(((ServerPlayer) player).f_8924_).put(player.m_20148_(), balance - pence);
        return true;
    }

    /** Pays into a wallet, whether or not its owner is online. */
    public static void depositOffline(MinecraftServer server, UUID player, long pence) {
        wallets(server).merge(player, pence, Long::sum);
    }
}
