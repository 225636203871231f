/*
 * Loads egg positions and allowed servers from a remote JSON file on a background thread, drops
 * positions already recorded as found, draws a coloured box at each remaining one during world
 * rendering, and records a find on a nearby block click or an onEggFound call. init must run
 * first: it starts the first fetch and registers the render and block-use listeners. Found
 * positions are kept as "x,y,z" strings in a lazily loaded user-data object, which is written to a
 * file in the config directory after every find and on reset. The fetcher, the render callback and
 * the click handler all read activeWaypoints, and every replacement of it happens under this
 * object's monitor.
 */
package dev.opmod.features.waypoints

import com.google.gson.Gson

import dev.opmod.config.ConfigManager
import dev.opmod.misc.Notification
import dev.opmod.utils.ServerDetector

import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URI
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_10799
import net.minecraft.class_12247
import net.minecraft.class_1269
import net.minecraft.class_1921
import net.minecraft.class_2338
import net.minecraft.class_310
import net.minecraft.class_4588
import net.minecraft.class_4597

import org.joml.Matrix4f
import org.lwjgl.opengl.GL11

@Environment(EnvType.CLIENT)
object EasterEggManager {

    /**
     * The system property opmod.url.easterEggs overrides the source address, and the fallback
     * applies when it is unset.
     */
    private val JSON_URL = System.getProperty("opmod.url.easterEggs",
        "https://waypoints.example/opmod/EasterEggWaypoints.json")
    private val gson = Gson()
    /**
     * One daemon thread runs the fetches one after another, so a forced fetch waits behind a
     * running one.
     */
    private val exec: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "opmod-easteregg-fetcher").also { it.isDaemon = true }
    }
    /**
     * True from when a fetch is accepted until the running task's finally block clears it, whether
     * that task succeeds or throws.
     */
    private val inFlight = AtomicBoolean(false)

    /**
     * Replaced as a whole and never changed in place, so a reader iterating an old list still sees
     * a complete list.
     */
    private var activeWaypoints: List<class_2338> = emptyList()
    /**
     * An empty list means every server is allowed (see isOnAllowedServer).
     */
    private var allowedServers: List<String> = emptyList()
    /**
     * Set by each successful fetch before the active check, so an inactive response stops
     * rendering and block clicks but leaves the previous lists in place.
     */
    private var eventActive = false
    /**
     * Read from the progress file on first access, which comes from isFound, markFound or reset.
     */
    private val userData: EasterEggUserData by lazy { loadUserData() }


  /**
   * Built once and shared by every box: drawBox feeds it four vertices per face, and
   * renderWaypoints flushes it through this same reference.
   */
  private val eggRenderLayer: class_1921 = class_1921.method_75940(
    "easter_egg_waypoint",
    class_12247.method_75927(class_10799.field_56837).method_75929(1536).method_75938()
)

    /**
     * Every box vertex gets the same colour: full red and blue, low green, alpha 0.8.
     */
    private const val R = 1.0f
    private const val G = 0.1f
    private const val B = 1.0f
    private const val A = 0.8f

    /**
     * Each call starts another fetch and adds another pair of listeners.
     */
    fun init() {
        fetchAsync()
        WorldRenderEvents.BEFORE_TRANSLUCENT.register { ctx -> renderWaypoints(ctx) }
        UseBlockCallback.EVENT.register { _, world, _, hitResult ->
            if (!world.method_8608()) return@register class_1269.field_5811

            val pos = hitResult.method_17777()
            onBlockClicked(pos)

            class_1269.field_5811
        }
    }

    private fun fetchAsync(force: Boolean = false) {
        // A call made while a fetch is running is dropped, not queued, unless forced: a reset
        // queues its refetch behind the running one, whose list may still hide found eggs.
        if (!inFlight.compareAndSet(false, true) && !force) return
        // An exception is only printed, and the lists from the previous fetch stay as they were.
        exec.execute {
            try {
                fetchJson()
                println("activeWaypoints = ${activeWaypoints.size}")
            } catch (e: Exception) {
                println("[OPMOD] EasterEgg JSON nicht erreichbar: ${e.message}"); }
            finally { inFlight.set(false) }
        }
    }

    private fun fetchJson() {
        val conn = URI(JSON_URL).toURL().openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 10000
        // Any status other than 200 returns without changing any state, and connection or parse
        // errors propagate to fetchAsync, which prints them.
        if (conn.responseCode != 200) return

        val json = conn.inputStream.use { gson.fromJson(InputStreamReader(it), EasterEggJson::class.java) }

        eventActive = json.active
        if (!eventActive) return
        // Locked with markFound and reset, so a find made meanwhile is not overwritten.
        synchronized(this) {
            allowedServers = json.servers
            // Example: waypoints (1,64,2) and (5,70,5), with "1,64,2" already in foundEggs, leave
            // only (5,70,5).
            activeWaypoints = json.waypoints
                .map { class_2338(it.x, it.y, it.z) }
                .filter { !isFound(it) }
        }
        println("JSON LOADED")
       println("eventActive = $eventActive")
       println("waypoints = ${json.waypoints.size}")
    }

    /* ---------- Interaktion ---------- */

    fun onEggFound() {
        // Claims the remaining waypoint nearest the player, but only if its method_10262 value
        // against the player's position is at most 25.0. Nothing happens when there is no player
        // or no waypoint left.
        if (!isOnAllowedServer()) return
        val player = class_310.method_1551().field_1724 ?: return
        val nearest = activeWaypoints.minByOrNull { it.method_10262(player.method_24515()) } ?: return
        if (nearest.method_10262(player.method_24515()) > 25.0) return
        markFound(nearest)
    }

    fun onBlockClicked(pos: class_2338) {
        if (!eventActive) return
        if (!eventActive || !isOnAllowedServer()) return

        // Unlike onEggFound, this takes the first listed waypoint within the limit, not the
        // nearest. Example: if waypoints A and B are both within 4.0 of pos, A is claimed even
        // when B is closer.
        val exactPos = activeWaypoints.firstOrNull { it.method_10262(pos) <= 4.0 } ?: return  // 2 Blöcke Toleranz
        markFound(exactPos)
    }

    @Synchronized
    private fun markFound(pos: class_2338) {
        // The "x,y,z" key must match the one isFound builds, or saved finds would not be filtered
        // out on the next fetch.
        val key = "${pos.method_10263()},${pos.method_10264()},${pos.method_10260()}"
        userData.foundEggs.add(key)
        activeWaypoints = activeWaypoints.filter { it != pos }
        saveUserData()
        // The count is taken after the removal, so three eggs left before a find shows "(2
        // übrig)".
        Notification.send("§aOsterei gefunden! §7(${activeWaypoints.size} übrig)")
    }

    /**
     * Called from fetchJson inside its lock.
     */
    private fun isFound(pos: class_2338): Boolean {
        val key = "${pos.method_10263()},${pos.method_10264()},${pos.method_10260()}"
        return key in userData.foundEggs
    }

    @Synchronized
    fun reset() {
        // Clears all finds, saves the empty set, then forces a refetch so the full list comes back
        // after any running fetch finishes.
        userData.foundEggs.clear(); saveUserData(); fetchAsync(force = true)
    }

    private fun renderWaypoints(ctx: WorldRenderContext) {
        if (!ConfigManager.get().waypoints.enableEasterEggWaypoints) return
        // Nothing is drawn when the config turns it off, the event is inactive, no waypoint is
        // left, or the current server is not allowed.
        if (!eventActive || activeWaypoints.isEmpty()) return
        if (!isOnAllowedServer()) return

        val matrices = ctx.matrices()
        val camera = ctx.worldState().field_63082.field_63078
        val consumers = ctx.consumers()

        matrices.method_22903()
        // Shifts by the negated camera fields so the absolute block coordinates given to drawBox
        // are placed relative to the camera. The pop below must pair with this push.
        matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350)

        val m = matrices.method_23760().method_23761()
        val buffer = consumers.method_73477(eggRenderLayer)

        // Each waypoint gets a unit box from its block corner to corner + 1. For example,
        // (3,64,-2) spans 3..4, 64..65 and -2..-1.
        for (pos in activeWaypoints) {
            drawBox(m, buffer,
                pos.method_10263().toFloat(), pos.method_10264().toFloat(), pos.method_10260().toFloat(),
                pos.method_10263() + 1f, pos.method_10264() + 1f, pos.method_10260() + 1f
            )
        }

        matrices.method_22909()
        // Depth testing is off only around the flush of eggRenderLayer, and the flush happens only
        // when consumers is a class_4597.class_4598.
        GL11.glDisable(GL11.GL_DEPTH_TEST)
        (consumers as? class_4597.class_4598)?.method_22994(eggRenderLayer)
        GL11.glEnable(GL11.GL_DEPTH_TEST)
    }

    /**
     * Emits 24 vertices, four for each of the six faces, each transformed by m and coloured R, G,
     * B, A.
     */
    private fun drawBox(
        m: Matrix4f,
        buf: class_4588,
        x1: Float, y1: Float, z1: Float,
        x2: Float, y2: Float, z2: Float
    ) {

        fun vertex(x: Float, y: Float, z: Float) {
            buf.method_22918(m, x, y, z).method_22915(R, G, B, A)
        }

        // sechs Seiten, je vier Eckpunkte
        vertex(x1, y1, z2)
        vertex(x2, y1, z2)
        vertex(x2, y2, z2)
        vertex(x1, y2, z2)

        vertex(x2, y1, z1)
        vertex(x1, y1, z1)
        vertex(x1, y2, z1)
        vertex(x2, y2, z1)

        vertex(x1, y1, z1)
        vertex(x1, y1, z2)
        vertex(x1, y2, z2)
        vertex(x1, y2, z1)

        vertex(x2, y1, z2)
        vertex(x2, y1, z1)
        vertex(x2, y2, z1)
        vertex(x2, y2, z2)

        vertex(x1, y2, z2)
        vertex(x2, y2, z2)
        vertex(x2, y2, z1)
        vertex(x1, y2, z1)

        vertex(x1, y1, z1)
        vertex(x2, y1, z1)
        vertex(x2, y1, z2)
        vertex(x1, y1, z2)
    }

    private fun userDataFile(): File =
        FabricLoader.getInstance().configDir.resolve("easter_eggs_progress.json").toFile()

    /**
     * A missing, unreadable or malformed file, or JSON that parses to null, yields an empty
     * progress object instead of an error.
     */
    private fun loadUserData(): EasterEggUserData {
        val file = userDataFile()
        if (!file.exists()) return EasterEggUserData()
        return try {
            gson.fromJson(file.readText(), EasterEggUserData::class.java) ?: EasterEggUserData()
        } catch (e: Exception) { EasterEggUserData() }
    }

    private fun saveUserData() {
        try {
            val file = userDataFile()
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(userData))
        } catch (e: Exception) {
            println("[OPMOD] EasterEgg Speichern fehlgeschlagen: ${e.message}")
        }
    }

    private fun isOnAllowedServer(): Boolean {
        if (allowedServers.isEmpty()) return true
        // Otherwise the current server must equal one entry exactly.
        return ServerDetector.getCurrentServer() in allowedServers
    }
}
