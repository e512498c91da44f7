/*
 * Applies a confirmed move without sharing. Each listed host is reloaded, given the view model's
 * sharing group as its group, and saved, and then the view is told the move is complete. Unlike
 * HostSharingContinuation, it changes neither SSH settings nor shared state.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.app.AppComponents;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MoveOnlyContinuation extends Lambda implements Function0 {
    final List<Long> hostIds;
    final GroupSharingViewModel viewModel;

    @Override
    public Object invoke() {
        this.invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        Iterator iterator = hostIds.iterator();

        while (iterator.hasNext()) {
            long hostId = ((Number) iterator.next()).longValue();
            HostDBModel hostToMove = AppComponents
                    .getInstance().getHostDbRepository().getItemByLocalId(hostId);
            GroupDBModel targetGroup = viewModel.sharingGroup;
            if (viewModel.sharingGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
            }

            hostToMove.setGroupId(targetGroup.getIdInDatabase());
            AppComponents.getInstance().getDatabaseRepository().putItem(hostToMove);
        }

        // The completion message is shown once, after all hosts have been saved.
        SharingView view = viewModel.mainView;
        if (viewModel.mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        view.showMoveCompleted();
    }

    MoveOnlyContinuation(List<Long> hosts, GroupSharingViewModel viewModel) {
        super(0);
        this.hostIds = hosts;
        this.viewModel = viewModel;
    }
}
