/*
 * Stand-in for the maker's native libraries NCore and NBiometricClient, which can't be had here.
 * The build makes target/libNCore.so from this file and links libNBiometricClient.so to it, so both
 * names share one state. It keeps real objects: reference counted, each knowing its static type
 * object, with named string properties and the fields and address list of the connections. Strings
 * are UTF-8 and copied in and out; a string or array handed out is the caller's to free. Nothing
 * here connects to a server.
 */
#include <stdlib.h>
#include <string.h>

#define N_OK 0
#define N_E_FAILED -1
#define N_E_ARGUMENT_NULL -2
#define N_E_ARGUMENT -3
#define N_E_INDEX_OUT_OF_RANGE -4

#define CHECK_NULL(x) if (!(x)) return N_E_ARGUMENT_NULL
#define CHECK_INDEX(index, count) if ((index) < 0 || (index) >= (count)) return N_E_INDEX_OUT_OF_RANGE

typedef struct {
	char *host;
	int port;
	int adminPort;
} NClusterAddressData;

typedef struct NProperty {
	char *name, *value;
	struct NProperty *next;
} NProperty;

typedef struct NObj {
	struct NObj *type;
	int refs;
	NProperty *properties;
	char *host, *address, *username, *password;
	int port, adminPort, retryCount;
	NClusterAddressData *addresses;
	int count, capacity;
} NObj;

/* Type objects are static: their type is NType, and unref leaves them alone. */
static NObj NTypeType = { &NTypeType }, NClusterAddressType = { &NTypeType },
	NClusterBiometricConnectionType = { &NTypeType }, NDatabaseBiometricConnectionType = { &NTypeType },
	NSQLiteBiometricConnectionType = { &NTypeType }, NMMAbisConnectionType = { &NTypeType },
	NOdbcBiometricConnectionType = { &NTypeType };

#define TYPE_OF(name) \
	int name##TypeOf(NObj **rhValue) { CHECK_NULL(rhValue); *rhValue = &name##Type; return N_OK; }

TYPE_OF(NType)
TYPE_OF(NClusterAddress)
TYPE_OF(NClusterBiometricConnection)
TYPE_OF(NDatabaseBiometricConnection)
TYPE_OF(NSQLiteBiometricConnection)
TYPE_OF(NMMAbisConnection)
TYPE_OF(NOdbcBiometricConnection)

static int copy(const char *value, char **rValue) {
	char *c = value ? strdup(value) : NULL;
	if (value && !c) return N_E_FAILED;
	*rValue = c;
	return N_OK;
}

static int replace(char **field, const char *value) {
	char *c;
	int result = copy(value, &c);
	if (result == N_OK) {
		free(*field);
		*field = c;
	}
	return result;
}

int NStringCreateFromUtf8(const char *value, char **rhValue) {
	CHECK_NULL(value && rhValue);
	return copy(value, rhValue);
}

void NStringFree(char *hValue) {
	free(hValue);
}

void NFree(void *p) {
	free(p);
}

static NObj *create(NObj *type, NObj **rhValue) {
	NObj *o = calloc(1, sizeof *o);
	if (o) {
		o->type = type;
		o->refs = 1;
		*rhValue = o;
	}
	return o;
}

int NObjectUnref(NObj *o) {
	CHECK_NULL(o);
	if (o->type == &NTypeType || --o->refs > 0) return N_OK;
	while (o->properties) {
		NProperty *p = o->properties;
		o->properties = p->next;
		free(p->name);
		free(p->value);
		free(p);
	}
	for (int i = 0; i < o->count; i++) free(o->addresses[i].host);
	free(o->addresses);
	free(o->host);
	free(o->address);
	free(o->username);
	free(o->password);
	free(o);
	return N_OK;
}

int NObjectGetType(NObj *o, NObj **rhValue) {
	CHECK_NULL(o && rhValue);
	*rhValue = o->type;
	return N_OK;
}

static NProperty *findProperty(NObj *o, const char *name) {
	NProperty *p = o->properties;
	while (p && strcmp(p->name, name)) p = p->next;
	return p;
}

int NObjectGetPropertyN(NObj *o, const char *name, char **rhValue) {
	CHECK_NULL(o && name && rhValue);
	NProperty *p = findProperty(o, name);
	return copy(p ? p->value : NULL, rhValue);
}

int NObjectSetPropertyN(NObj *o, const char *name, const char *value) {
	CHECK_NULL(o && name);
	NProperty *p = findProperty(o, name);
	if (!p) {
		if (!(p = calloc(1, sizeof *p)) || copy(name, &p->name)) {
			free(p);
			return N_E_FAILED;
		}
		p->next = o->properties;
		o->properties = p;
	}
	return replace(&p->value, value);
}

#define STRING_FIELD(prefix, name, field) \
	int prefix##Get##name(NObj *o, char **rhValue) { CHECK_NULL(o && rhValue); return copy(o->field, rhValue); } \
	int prefix##Set##name##N(NObj *o, const char *value) { CHECK_NULL(o); return replace(&o->field, value); }
#define INT_GETTER(prefix, name, field) \
	int prefix##Get##name(NObj *o, int *rValue) { CHECK_NULL(o && rValue); *rValue = o->field; return N_OK; }
#define INT_FIELD(prefix, name, field) INT_GETTER(prefix, name, field) \
	int prefix##Set##name(NObj *o, int value) { CHECK_NULL(o); o->field = value; return N_OK; }

/* Cluster connection: host, ports, retry count and the address list. */
STRING_FIELD(NClusterBiometricConnection, Host, host)
INT_FIELD(NClusterBiometricConnection, Port, port)
INT_FIELD(NClusterBiometricConnection, AdminPort, adminPort)
INT_FIELD(NClusterBiometricConnection, RetryCount, retryCount)

int NClusterBiometricConnectionCreateWithHostN(const char *host, int port, int adminPort, NObj **rhValue) {
	CHECK_NULL(rhValue);
	NObj *o = create(&NClusterBiometricConnectionType, rhValue);
	if (!o || copy(host, &o->host)) {
		if (o) NObjectUnref(o);
		return N_E_FAILED;
	}
	o->port = port;
	o->adminPort = adminPort;
	return N_OK;
}

int NClusterBiometricConnectionCreate(NObj **rhValue) {
	return NClusterBiometricConnectionCreateWithHostN(NULL, 0, 0, rhValue);
}

int NClusterBiometricConnectionCreateWithAddress(const NClusterAddressData *address, NObj **rhValue) {
	CHECK_NULL(address);
	return NClusterBiometricConnectionCreateWithHostN(address->host, address->port, address->adminPort, rhValue);
}

static int copyAddress(const NClusterAddressData *from, NClusterAddressData *to) {
	NClusterAddressData c = *from;
	if (copy(from->host, &c.host)) return N_E_FAILED;
	*to = c;
	return N_OK;
}

static int reserve(NObj *o, int capacity) {
	NClusterAddressData *a = realloc(o->addresses, (capacity ? capacity : 1) * sizeof *a);
	if (!a) return N_E_FAILED;
	o->addresses = a;
	o->capacity = capacity;
	return N_OK;
}

INT_GETTER(NClusterBiometricConnection, AddressCount, count)
INT_GETTER(NClusterBiometricConnection, AddressCapacity, capacity)

int NClusterBiometricConnectionGetAddress(NObj *o, int index, NClusterAddressData *value) {
	CHECK_NULL(o && value);
	CHECK_INDEX(index, o->count);
	return copyAddress(&o->addresses[index], value);
}

int NClusterBiometricConnectionGetAddresses(NObj *o, NClusterAddressData **rarValues, int *rValueCount) {
	CHECK_NULL(o && rarValues && rValueCount);
	NClusterAddressData *values = calloc(o->count ? o->count : 1, sizeof *values);
	if (!values) return N_E_FAILED;
	for (int i = 0; i < o->count; i++) {
		if (copyAddress(&o->addresses[i], &values[i])) {
			while (i--) free(values[i].host);
			free(values);
			return N_E_FAILED;
		}
	}
	*rarValues = values;
	*rValueCount = o->count;
	return N_OK;
}

int NClusterBiometricConnectionSetAddressCapacity(NObj *o, int value) {
	CHECK_NULL(o);
	if (value < o->count) return N_E_ARGUMENT;
	return reserve(o, value);
}

int NClusterBiometricConnectionSetAddress(NObj *o, int index, const NClusterAddressData *value) {
	CHECK_NULL(o && value);
	CHECK_INDEX(index, o->count);
	char *old = o->addresses[index].host;
	if (copyAddress(value, &o->addresses[index])) return N_E_FAILED;
	free(old);
	return N_OK;
}

int NClusterBiometricConnectionInsertAddress(NObj *o, int index, const NClusterAddressData *value) {
	CHECK_NULL(o && value);
	CHECK_INDEX(index, o->count + 1);
	NClusterAddressData c;
	if (o->count == o->capacity && reserve(o, o->capacity ? 2 * o->capacity : 4)) return N_E_FAILED;
	if (copyAddress(value, &c)) return N_E_FAILED;
	memmove(&o->addresses[index + 1], &o->addresses[index], (o->count - index) * sizeof c);
	o->addresses[index] = c;
	o->count++;
	return N_OK;
}

int NClusterBiometricConnectionAddAddress(NObj *o, const NClusterAddressData *value, int *rIndex) {
	CHECK_NULL(o && rIndex);
	int result = NClusterBiometricConnectionInsertAddress(o, o->count, value);
	if (result == N_OK) *rIndex = o->count - 1;
	return result;
}

int NClusterBiometricConnectionRemoveAddressAt(NObj *o, int index) {
	CHECK_NULL(o);
	CHECK_INDEX(index, o->count);
	free(o->addresses[index].host);
	o->count--;
	memmove(&o->addresses[index], &o->addresses[index + 1], (o->count - index) * sizeof *o->addresses);
	return N_OK;
}

int NClusterBiometricConnectionClearAddresses(NObj *o) {
	CHECK_NULL(o);
	while (o->count) free(o->addresses[--o->count].host);
	return N_OK;
}

/* MMAbis connection: address, username and password. */
STRING_FIELD(NMMAbisConnection, Address, address)
STRING_FIELD(NMMAbisConnection, Username, username)
STRING_FIELD(NMMAbisConnection, Password, password)

int NMMAbisConnectionCreateN(const char *address, const char *username, const char *password, NObj **rhValue) {
	CHECK_NULL(rhValue);
	NObj *o = create(&NMMAbisConnectionType, rhValue);
	if (!o || copy(address, &o->address) || copy(username, &o->username) || copy(password, &o->password)) {
		if (o) NObjectUnref(o);
		return N_E_FAILED;
	}
	return N_OK;
}

/* ODBC connection: its settings are named properties. */
int NOdbcBiometricConnectionCreate(NObj **rhValue) {
	CHECK_NULL(rhValue);
	return create(&NOdbcBiometricConnectionType, rhValue) ? N_OK : N_E_FAILED;
}
