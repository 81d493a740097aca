/*
 * Unlike a real server, it has no network and no tick clock: each input line acts at once, and
 * joining only adds a player object to the list and posts the login event.
 */
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.spawning.SpawnPokemonEvent;
import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.api.storage.pc.link.ProximityPCLink;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.interpreter.instructions.FaintInstruction;
import com.cobblemon.mod.common.battles.interpreter.instructions.SwitchInstruction;
import com.cobblemon.mod.common.block.PCBlock;
import com.cobblemon.mod.common.client.battle.animations.HealthChangeAnimation;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import kotlin.Unit;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Minecraft stand-in: the server, one world driven by lines on standard input. A line starting with / runs as
 * the player who joined last; the other lines do what a player does in the game (see {@link #HELP}).
 */
public final class Server {
    static final String HELP = """
            /<command>                 run a command as the player who joined last (an operator)
            console <command>          run a command as the server console
            join <name> | leave <name> a player joins or leaves
            give <slot> <properties>   put a Pokemon in party slot 1-6, e.g. give 1 pikachu level=10
            iv <slot> <value>          set all six IVs of a party Pokemon
            use <item> <slot>          use an item on a party Pokemon: %s
            move <slot> set <pos> <move> | add <move> | swap <pos> <pos> | clear
            dex <slot|species> <distance>  right-click a Pokemon with the Pokedex (a party slot sends it out)
            pc <x> <y> <z> <facing>    place a PC block and open it; block <x> <y> <z> places stone
            release <slot>             release a party Pokemon through the open PC
            fall <slot> <damage>       a party Pokemon falls
            fish | snack               a Pokemon bites a fishing bobber / comes to a poke snack
            battle | faint | switch    start a battle, a Pokemon faints, a Pokemon switches
            chat <text>                the player chats
            tick <n>                   let n game ticks pass
            stop                       stop the server
            """.formatted(String.join(", ", CobblemonItems.ITEMS.keySet()));

    private final MinecraftServer server;
    private ServerPlayer player;

    public Server(MinecraftServer server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        Server world = new Server(Loader.boot());
        world.server.print("Server", "Ready. Type help for the lines it reads.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
            try {
                world.run(line.trim());
            } catch (RuntimeException exception) {
                world.server.print("Server", "error: " + exception);
            }
        }
        world.run("stop");
    }

    public void run(String line) {
        String[] words = line.split("\\s+", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        if (line.startsWith("/")) {
            // Commands run as the last joined player's source instead of arriving from a
            // connection; before any join the player is null, so the line fails and main prints
            // the error.
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            return;
        }
        switch (words[0]) {
            case "help" -> server.print("Server", HELP);
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), rest);
            case "join" -> join(words[1]);
            case "leave" -> leave(words[1]);
            case "give" -> party().set(new PartyPosition(slot(words[1])), PokemonProperties.parse(words[2]).create());
            case "iv" -> { for (Stats stat : Stats.values()) pokemon(words[1]).getIvs().set(stat, Integer.parseInt(words[2])); }
            case "use" -> {
                PokemonSelectingItem item = (PokemonSelectingItem) CobblemonItems.ITEMS.get(words[1]);
                server.print("Server", item.getDescription().getString() + ": " + item.use(player, new ItemStack(item, 1), pokemon(words[2])).getResult());
            }
            case "move" -> move(pokemon(words[1]).getMoveSet(), words[2].split("\\s+"));
            case "dex" -> dex(words[1], Double.parseDouble(words[2]));
            case "pc" -> pc(words[1], words[2].split("\\s+"));
            case "block" -> server.overworld().setBlock(pos(words[1], words[2].split("\\s+")), new BlockState(new Block(), Map.of()));
            case "release" -> release(Integer.parseInt(words[1]));
            case "fall" -> {
                PokemonEntity entity = sendOut(pokemon(words[1]));
                entity.hurt(new DamageSource(Set.of(DamageTypeTags.IS_FALL)), Float.parseFloat(words[2]));
                server.print("Server", entity.getPokemon().getSpecies().getName() + " health " + entity.getHealth());
            }
            case "fish" -> spawn(CobblemonEvents.BOBBER_SPAWN_POKEMON_PRE, "magikarp");
            case "snack" -> spawn(CobblemonEvents.POKE_SNACK_SPAWN_POKEMON_PRE, "pidgey");
            case "battle" -> BattleRegistry.startBattle(player);
            case "faint" -> {
                new FaintInstruction().invoke(BattleRegistry.getBattleByParticipatingPlayer(player));
                server.print("Server", "health bar animation lasts " + new HealthChangeAnimation(0F, 1F).getDuration() + " s");
            }
            case "switch" -> new SwitchInstruction().invoke(BattleRegistry.getBattleByParticipatingPlayer(player));
            // The packet carries only the text, while the game's chat packet also holds a
            // timestamp, salt, signature and seen-message list.
            case "chat" -> player.connection.handleChat(new ServerboundChatPacket(rest));
            // Ticks run back to back with no wait between them, unlike the game's pace of twenty a
            // second, so tick 100 passes at once.
            case "tick" -> { for (int i = Integer.parseInt(words[1]); i > 0; i--) server.tickServer(); }
            case "stop" -> NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
            default -> server.print("Server", "Unknown line; type help");
        }
    }

    private void join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        player = new ServerPlayer(server, new GameProfile(id, name));
        server.getProfileCache().add(player.getGameProfile());
        server.getPlayerList().getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(String name) {
        ServerPlayer leaving = server.getPlayerList().getPlayers().stream()
                .filter(online -> online.getGameProfile().getName().equals(name)).findFirst().orElseThrow();
        // The player field is left as it is, so after the last joined player leaves, slash lines
        // still run as that player, which the game would not allow.
        server.getPlayerList().getPlayers().remove(leaving);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(leaving));
    }

    private PlayerPartyStore party() { return Cobblemon.INSTANCE.getStorage().getParty(player); }

    private static int slot(String text) { return Integer.parseInt(text) - 1; }

    private Pokemon pokemon(String slot) { return party().get(slot(slot)); }

    private void move(MoveSet moves, String[] change) {
        switch (change[0]) {
            case "set" -> moves.setMove(Integer.parseInt(change[1]), new Move(change[2]));
            case "add" -> moves.add(new Move(change[1]));
            case "swap" -> moves.swapMove(Integer.parseInt(change[1]), Integer.parseInt(change[2]));
            default -> moves.clear();
        }
        server.print("Server", "moves " + moves.getMoves());
    }

    private PokemonEntity sendOut(Pokemon pokemon) {
        if (pokemon.getEntity() != null) return pokemon.getEntity();
        return pokemon.sendOut(server.overworld(), player.position(), null, entity -> Unit.INSTANCE);
    }

    private void dex(String target, double distance) {
        Pokemon pokemon = target.matches("\\d") ? pokemon(target) : PokemonProperties.parse(target).create();
        PokemonEntity entity = sendOut(pokemon);
        entity.setPos(new Vec3(player.position().x() + distance, player.position().y(), player.position().z()));
        player.setMainHandItem(new ItemStack(CobblemonItems.ITEMS.get("pokedex"), 1));
        PlayerInteractEvent.EntityInteract click = new PlayerInteractEvent.EntityInteract(player, entity);
        NeoForge.EVENT_BUS.post(click);
        server.print("Server", "right-click " + (click.isCanceled() ? "handled: " + click.getCancellationResult() : "passed on"));
    }

    private static BlockPos pos(String x, String[] yz) {
        return new BlockPos(Integer.parseInt(x), Integer.parseInt(yz[0]), Integer.parseInt(yz[1]));
    }

    private void pc(String x, String[] rest) {
        BlockPos pos = pos(x, rest);
        Direction facing = Direction.valueOf(rest[2].toUpperCase());
        server.overworld().setBlock(pos, new BlockState(new PCBlock(), Map.of(HorizontalDirectionalBlock.FACING, facing)));
        // Instead of walking up, the player is set on the block the PC faces; a PC at 0 64 0
        // facing north puts them at 0.5, 64, -0.5.
        player.setPos(Vec3.atBottomCenterOf(pos.relative(facing)));
        // Opening is imitated by adding a proximity link to the player's PC at this block; no
        // screen or menu opens.
        PCLinkManager.INSTANCE.addLink(new ProximityPCLink(Cobblemon.INSTANCE.getStorage().getPC(player), player.getUUID(), server.overworld(), pos, 5));
    }

    private void release(int slot) {
        Pokemon pokemon = party().get(slot - 1);
        boolean released = party().release(player, new PartyPosition(slot - 1));
        PokemonEntity entity = pokemon.getEntity();
        server.print("Server", pokemon.getSpecies().getName() + (!released ? " stays in the party"
                : entity != null ? " is out in the wild at " + entity.position()
                : pokemon.getStoreCoordinates().get() != null ? " is back in storage" : " is gone"));
    }

    private void spawn(com.cobblemon.mod.common.api.reactive.EventObservable<SpawnPokemonEvent> event, String species) {
        SpawnPokemonEvent spawning = new SpawnPokemonEvent(PokemonProperties.parse(species).create());
        event.emit(spawning);
        if (spawning.isCanceled()) server.print("Server", "No " + species + " spawned");
        else server.print("Server", "A wild " + species + " spawned at " + sendOut(spawning.getPokemon()).position());
    }
}
