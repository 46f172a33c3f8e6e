// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Carries no target or reason, unlike Bukkit's event.
 */
public class EntityTargetEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;

    public EntityTargetEvent(Entity entity) { super(entity); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
